package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.framework.util.ContextUtil;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

import java.util.Base64;

@Namespace("/framework")
@ParentPackage("framework-default")
@Action(value = "funcRedirect", results = { @Result(name = "success", type = "redirect", location = "${url}")})
public class FuncRedirectAction extends ActionSupport
{
	private static final long serialVersionUID = 1L;

	private String appCode;
	private String url;
	
	public String execute() throws Exception
	{
		String loginCode = ContextUtil.getUserView().getLoginCode();

		loginCode = Base64.getMimeEncoder().encodeToString(loginCode.getBytes("utf-8"));

		int index = url.indexOf("?");
		if (index > 0)
		{
			url += "&";
		}
		else
		{
			url += "?";
		}

		url += "appCode=" + this.appCode + "&funcredirect=" + loginCode + "&isCrossDomain=true";
		return super.execute();
	};
	
	public String getAppCode()
	{
		return appCode;
	}

	public void setAppCode(String appCode)
	{
		this.appCode = appCode;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
