/*
 * Serializable record of a logged-in client's IP address, computer name, session id and
 * HttpSession. The session id can be set but has no getter here.
 */
package com.branenex.ep.framework.model;

import java.io.Serializable;
import javax.servlet.http.HttpSession;

/**
 * 登录的客户端信息
 */
public class RemoteClient implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * IP地址
	 */
	private String ipAddress;

	/**
	 * 计算机名
	 */
	private String computerName;

	/**
	 * 会话标识
	 */
	private String sessionId;

	/**
	 * 会话
	 */
	private HttpSession session;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Keeps the session by reference, so reads through getSession see the live session's current
	 * state.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}
}
