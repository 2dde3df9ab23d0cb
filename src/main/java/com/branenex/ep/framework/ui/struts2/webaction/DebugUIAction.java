/*
 * Overrides beforeLogin so the parent's validation-code, encrypted-login and repeat-login checks
 * are skipped. It puts the username parameter into the login bean as its identity and takes the
 * result target from func, then returns null so init goes on to doLogin.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.LoginBean;

/**
 * Debug模式的用户登录Action，不需要安全认证，功能入口通过请求参数来指定
 * 
 */
public class DebugUIAction extends LoginAction {
	private static final long serialVersionUID = 1L;
	private String username;// 登录用户名
	private String func;// 进入的功能界面

	public void setUsername(String username) {
		this.username = username;
	}

	public void setFunc(String func) {
		this.func = func;
	}

	protected String beforeLogin() {
		// 设置登录用户与入口功能信息
		this.createLoginInfo();
		return null;
	}

	/**
	 * 设置登录用户与入口功能信息
	 */
	private void createLoginInfo() {
		Object model = getModel();
		// Any other model type cannot hold a user identity, so the debug login stops with an
		// exception.
		if (model instanceof LoginBean) {
			LoginBean loginBean = (LoginBean) model;
			loginBean.setIdentity(this.username);

			forward = this.func;
		} else {
			throw new FrameworkException("身份认证服务不是以用户口令方式进行认证的！");
		}
	}
}
