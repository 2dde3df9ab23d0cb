/*
 * init always returns SUCCESS, and getMainPage exposes the configured home page URL without the
 * homePageUrl override that LoginAction applies.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.framework.ui.struts2.action.DispatchAction;
import com.branenex.ep.framework.util.ApplicationUtil;

public class LoginMaxAction extends DispatchAction {

	private static final long serialVersionUID = 1L;

	public String getMainPage() {

		return ApplicationUtil.getAppConfig().getHomePageUrl();
	}

	public String init() throws Exception {
		return SUCCESS;
	}
}
