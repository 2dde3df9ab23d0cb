/*
 * Serves the pending-task widget. execute looks up the current user's view through ContextUtil and
 * reads its login code, then always returns "success", which the Action annotation maps to
 * widget/undotask.jsp.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.framework.util.ContextUtil;
import com.branenex.ep.framework.view.UserView;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 待办任务控件
 * 
 */
@Namespace("/framework")
@ParentPackage("framework-default")
@Action(value = "wfrtTaskWidget", results = { @Result(name = "success", location = "widget/undotask.jsp") })
public class WfrtTaskWidgetAction extends ActionSupport {
	private static final long serialVersionUID = -5822401487879533313L;

	@Override
	public String execute() throws Exception {		
		UserView userView = ContextUtil.getUserView();
		// 用户ID
		userView.getLoginCode();
		
		return "success";
	}

}
