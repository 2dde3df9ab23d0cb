/*
 * Exposes the current UserView to a JSP. execute loads it from ContextUtil into the userView
 * property, then picks the widget page when the source parameter is widget_loginInfo and the
 * common login-info page otherwise.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.framework.util.ContextUtil;
import com.branenex.ep.framework.view.UserView;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

@Namespace("/framework")
@ParentPackage("framework-default")
@Action( value = "loginInfoWidget" , 
		results = {
		@Result( name = "success" , location = "widget/logininfo.jsp" ) ,
		@Result( name = "loginInfo" , location = "commonjsp/logininfo.jsp" )
		}
)
public class LoginInfoWidgetAction extends ActionSupport {

	private static final long serialVersionUID = 7369391556199379479L;
	
	private UserView userView;
	
	@Override
	public String execute() throws Exception {
		
		userView = ContextUtil.getUserView();
		String source = ServletActionContext.getRequest().getParameter("source");
		// Any other value, including a missing source, yields the loginInfo result mapped to
		// commonjsp/logininfo.jsp.
		if( "widget_loginInfo".equals( source ) ) {
			return "success" ;
		}
		return "loginInfo" ;
	}
	

	public UserView getUserView() {
		return userView;
	}

	public void setUserView(UserView userView) {
		this.userView = userView;
	}
}
