/*
 * Serializable bean carrying a user's login code, client IP address and person identifier; its
 * setters store values unchanged and do no checks.
 */
package com.emms.framework.view;

import java.io.Serializable;

/**
 * 支撑平台的用户视图
 */
public class CsgUserView implements Serializable {

	/**
	 * A fixed version lets serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 登录代码
	 */
	private String loginCode;

	/**
	 * 客户端IP地址
	 */
	private String ipAddress;

	/**
	 * 人员标识
	 */
	private String rybs;

	public String getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(String loginCode) {
		this.loginCode = loginCode;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}
}
