/*
 * Builds the redirect target for the ${url} result. The requested url is first checked against the
 * current host. The caller's Base64-encoded login code and the URL-encoded appCode are then
 * appended as query parameters, so the target application can pick up the login.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.util.ContextUtil;
import com.opensymphony.xwork2.ActionSupport;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

import java.net.URI;
import java.net.URLEncoder;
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
		// 只跳转到本机的地址，登录代码不发往其他主机
		URI target = new URI(url);
		if ((target.getScheme() != null || target.getHost() != null)
				&& !ServletActionContext.getRequest().getServerName().equalsIgnoreCase(target.getHost()))
		{
			throw new BaseRunException("不允许跳转到其他主机的地址！");
		}
		String loginCode = ContextUtil.getUserView().getLoginCode();

		loginCode = Base64.getMimeEncoder().encodeToString(loginCode.getBytes("utf-8"));

		// A "?" after the first character means a query already exists, so "/a?x=1" gets "&"
		// appended; otherwise "?" is added.
		int index = url.indexOf("?");
		if (index > 0)
		{
			url += "&";
		}
		else
		{
			url += "?";
		}

		// A null appCode is sent as the text "null" because of String.valueOf.
		url += "appCode=" + URLEncoder.encode(String.valueOf(this.appCode), "UTF-8") + "&funcredirect=" + loginCode + "&isCrossDomain=true";
		return super.execute();
	}
	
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
