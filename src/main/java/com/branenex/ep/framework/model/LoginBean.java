/*
 * Serializable holder of a login identity and password. The password can be set, but this class
 * gives no getter for it.
 */
package com.branenex.ep.framework.model;

import java.io.Serializable;

/**
 * 登录信息：身份和口令
 */
public class LoginBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 身份
	 */
	private String identity;

	/**
	 * 口令
	 */
	private String ticket;

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}
}
