/*
 * Records a menu-function invocation when the openMenuLog extension property is "true". The three
 * _INVOKE_FUNC_ request parameters are read from the map that Struts injects through setParameters
 * before execute. They are passed, together with the current user's rybs and IP address, to
 * PersonalDataUtil.funcInvoke, and no view is rendered.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.emms.framework.util.PersonalDataUtil;
import com.emms.framework.view.CsgUserView;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.support.util.Context;
import com.opensymphony.xwork2.ActionSupport;

import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.interceptor.ParameterAware;

@Namespace("/framework")
@ParentPackage("framework-default")
@Action(value = "funcInvoke")
public class FuncInvokeAction extends ActionSupport implements ParameterAware {

	private static final long serialVersionUID = -7349980726358916059L;

	private Map<String, String[]> parameters;

	@Override
	public String execute() throws Exception {
		if ("true".equals(ApplicationUtil.getAppConfig().getExtProp(
				"openMenuLog"))) {
			String rightItemCode = null;
			// Only the first value of a repeated parameter is used; a missing key or an empty
			// array leaves the value null.
			if (parameters.get("_INVOKE_FUNC_CODE_") != null
					&& parameters.get("_INVOKE_FUNC_CODE_").length > 0) {
				rightItemCode = parameters.get("_INVOKE_FUNC_CODE_")[0];
			}
			String rightItemName = null;
			if (parameters.get("_INVOKE_FUNC_TITLE_") != null
					&& parameters.get("_INVOKE_FUNC_TITLE_").length > 0) {
				rightItemName = parameters.get("_INVOKE_FUNC_TITLE_")[0];
			}
			String invokeUrl = null;
			if (parameters.get("_INVOKE_FUNC_URL_") != null
					&& parameters.get("_INVOKE_FUNC_URL_").length > 0) {
				invokeUrl = parameters.get("_INVOKE_FUNC_URL_")[0];
			}

			// The code must be non-blank, while the title and URL only need to be present, so an
			// empty title or URL is still logged.
			if (rightItemCode != null && rightItemCode.trim().length() > 0
					&& rightItemName != null && invokeUrl != null) {
				CsgUserView userView = Context.getUserView();
				String rybs = userView.getRybs();
				String ipAddress = userView.getIpAddress();

				PersonalDataUtil.funcInvoke(rybs, rightItemCode, rightItemName,
						ipAddress, invokeUrl);
			}
		}

		// NONE tells Struts to render no result, so the caller gets an empty response whether or
		// not anything was logged.
		return "none";
	}

	@Override
	public void setParameters(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}

}
