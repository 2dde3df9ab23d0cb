/*
 * Keeps a static, thread-safe registry from session id to UserView, shared by every instance.
 * Binding an instance into an HTTP session registers its user; unbinding, through attribute
 * removal or session end, drops that entry. isOnline scans the registry for a login code.
 */
package com.branenex.ep.framework.listener;

import com.branenex.ep.framework.view.UserView;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * 会话监听器：登录时绑定到会话，会话存续期间在在线用户登记表中登记用户
 */
public class SessionListener implements HttpSessionBindingListener, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 在线用户登记表，以会话标识为键
	 */
	private static final Map<String, UserView> ONLINE_USERS = new ConcurrentHashMap<String, UserView>();

	private UserView userView;

	private String sessionId;

	public SessionListener(UserView userView, String sessionId) {
		this.userView = userView;
		this.sessionId = sessionId;
	}

	public void valueBound(HttpSessionBindingEvent event) {
		// Binding again with the same session id replaces the earlier user.
		ONLINE_USERS.put(sessionId, userView);
	}

	public void valueUnbound(HttpSessionBindingEvent event) {
		ONLINE_USERS.remove(sessionId);
	}

	/**
	 * 登录代码对应的用户是否在线
	 * 
	 * @param loginCode 登录代码
	 * @return 是否在线
	 */
	public static boolean isOnline(String loginCode) {
		for (UserView view : ONLINE_USERS.values()) {
			// Users whose state is 1 are not counted. A null loginCode argument matches nothing,
			// because equals(null) is false.
			if (view.getState() != 1 && view.getLoginCode() != null && view.getLoginCode().equals(loginCode)) {
				return true;
			}
		}
		return false;
	}
}
