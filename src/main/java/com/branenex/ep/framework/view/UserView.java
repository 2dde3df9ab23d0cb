/*
 * Adds a computer name, a session ID and a state to the inherited user data. The state is a plain
 * int, so a new view starts at 0, not at the offline value 1.
 */
package com.branenex.ep.framework.view;

import com.emms.framework.view.CsgUserView;

/**
 * 框架的用户视图，登录时创建并放入会话的"UserView"
 */
public class UserView extends CsgUserView {

	private static final long serialVersionUID = 1L;

	/**
	 * 计算机名
	 */
	private String computerName;

	/**
	 * 会话标识
	 */
	private String sessionID;

	/**
	 * 状态，1表示离线
	 */
	private int state;

	/**
	 * 按登录代码初始化用户视图，登录代码即人员标识
	 * 
	 * @param loginCode 登录代码
	 */
	public void initViewDat(String loginCode) {
		// Both inherited fields get the same value, so anything read through rybs sees the login
		// code.
		setLoginCode(loginCode);
		setRybs(loginCode);
	}

	public String getComputerName() {
		return computerName;
	}

	public void setComputerName(String computerName) {
		this.computerName = computerName;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
