package com.branenex.support.util;

import com.emms.framework.view.CsgUserView;
import com.opensymphony.xwork2.ActionContext;

/**
 * 服务平台上下文的替身（stand-in）：取得会话中"UserView"的用户视图。
 */
public class Context {

	private Context() {
	}

	public static CsgUserView getUserView() {
		return (CsgUserView) ActionContext.getContext().getSession().get("UserView");
	}
}
