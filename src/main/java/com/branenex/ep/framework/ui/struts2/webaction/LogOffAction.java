/*
 * Ends the user's session. doBeforeLogOff runs first; then an existing HTTP session has its
 * UserView state set to 1 and is invalidated; doAfterLogOff runs last. Both hooks are empty here
 * so subclasses can override them, and INPUT is returned in every case.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.framework.view.UserView;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;

/**
 * 注销类
 * 
 */
public class LogOffAction extends ActionSupport implements SessionAware,
		ServletRequestAware, ServletResponseAware {

	private static final long serialVersionUID = 1269629545104058115L;
	private Map<String, Object> session;
	protected HttpServletRequest request;
	protected HttpServletResponse response;

	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * 执行注销操作
	 * 
	 * @return
	 * @throws Exception
	 */
	public String execute() throws Exception {

		doBeforeLogOff();

		// Passing false keeps a request with no session from creating one just to destroy it.
		HttpSession httpSession = request.getSession(false);
		if (httpSession != null) {
			// 将用户状态设置为离线
			UserView userView = (UserView) httpSession
					.getAttribute("UserView");
			if (userView != null) {
				// The state is changed before invalidate, while the attribute can still be read.
				userView.setState(1);
			}
			// 执行注销
			httpSession.invalidate();
		}

		doAfterLogOff();

		return INPUT;
	}

	protected void doBeforeLogOff() {

	}

	protected void doAfterLogOff() {

	}

	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

}
