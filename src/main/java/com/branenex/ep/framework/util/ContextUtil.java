/*
 * Gives static access to the UserView stored under the key UserView in the current action
 * context's session; the result is null when none is stored.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.framework.view.UserView;
import com.opensymphony.xwork2.ActionContext;

/**
 * 当前请求上下文工具类
 */
public class ContextUtil {

	private ContextUtil() {
	}

	/**
	 * 取得会话中的用户视图
	 */
	public static UserView getUserView() {
		return (UserView) ActionContext.getContext().getSession().get("UserView");
	}
}
