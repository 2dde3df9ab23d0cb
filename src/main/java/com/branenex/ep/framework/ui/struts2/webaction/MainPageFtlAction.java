/*
 * Produces the source text of a FreeMarker page for a group layout. execute wraps fzbs in a layout
 * entity and calls remote service XTZC.JSZM.CXMBXX. It takes the layout template text from the
 * response's OUT_FTL_LOB parameter and embeds it in an HTML shell built around the request's
 * context path. The text is stored in ftlContent, and execute returns INPUT, which the Action
 * annotation maps to the "form" result with location "ftlContent". fzbs must be set through
 * setFzbs before execute runs; retrieve, beforeExecute, initTreat and prepare do nothing.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.emms.comp.entity.xt.T_EP_SYS_GROUP_LAYOUT;
import com.branenex.ep.framework.ui.struts2.action.AjaxAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataWrap;
import com.branenex.support.service.RemoteServiceUtil;
import com.branenex.support.service.ServiceRequest;
import com.branenex.support.service.ServiceResponse;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

@Namespace("/framework")
@ParentPackage("framework-default")
@Action(value = "/mainPageFtl", results = { @Result(name = "input", type = "form", location = "ftlContent") })
public class MainPageFtlAction extends AjaxAction {
	private static final long serialVersionUID = 1L;
	private String action;
	private String ftlContent;
	private AjaxDataWrap<T_EP_SYS_GROUP_LAYOUT> dataWrap = new AjaxDataWrap<T_EP_SYS_GROUP_LAYOUT>();
	// Group key sent as the only filter of the layout lookup; if no request parameter sets it,
	// null is sent.
	private String fzbs;

	@Override
	public String getAction() {
		return action;
	}

	@Override
	public void setAction(String action) {
		this.action = action;
	}

	public String getFtlContent() {
		return ftlContent;
	}

	public void setFtlContent(String ftlContent) {
		this.ftlContent = ftlContent;
	}


	@Override
	public void retrieve() {
	}

	@Override
	public String execute() throws Exception {
		ServiceRequest groupLayoutRequest = new ServiceRequest();
		T_EP_SYS_GROUP_LAYOUT groupLayoutParam = new T_EP_SYS_GROUP_LAYOUT();
		groupLayoutParam.setFzbs(fzbs);
		groupLayoutRequest.addParam("IN_LAYOUT_TAB", groupLayoutParam);
		ServiceResponse groupLayoutResponse = RemoteServiceUtil.call(
				"XTZC.JSZM.CXMBXX", groupLayoutRequest);
		T_EP_SYS_GROUP_LAYOUT groupLayout = groupLayoutResponse.getEntity("OUT_LAYOUT_TAB",
				T_EP_SYS_GROUP_LAYOUT.class);

		// Cast to String, so a parameter value of any other type fails here with
		// ClassCastException before any HTML is built.
		String layoutFtl = (String) groupLayoutResponse
				.getSimpleParam("OUT_FTL_LOB");

		StringBuffer buffer = new StringBuffer();
		HttpServletRequest request = ServletActionContext.getRequest();
		String contextPath = request.getContextPath();
		buffer.append("<!DOCTYPE html>");
		buffer.append("<div id=\"_DialogBGDiv\" class=\"popWindow grid-blockOverlay\" style=\"display:none;position:absolute;z-index:2001;\"></div>");
		buffer.append("<div id=\"moveMask\" style=\"display:none\"></div>");
		buffer.append("<div id=\"moveProxy\" style=\"display:none\"></div>");
		buffer.append("<div id=\"masklayerDiv\" class=\"grid-blockOverlay1\">");
		buffer.append("<div class=\"grid-blockWaitMask\">");
		buffer.append(" </div>");
		buffer.append("</div>");
		// Each asset URL is prefixed with the context path so it resolves when the application is
		// deployed under a sub-path; jQuery is loaded before jquery-migrate, which needs jQuery
		// already present.
		buffer.append("<script src=\"");
		buffer.append(contextPath);
		buffer.append("/framework/config/jquery-1.12.0.min.js\"></script>");		
		buffer.append("<script src=\"");
		buffer.append(contextPath);
		buffer.append("/framework/config/jquery-migrate-1.3.0.min.js\"></script>");
		buffer.append("<script src=\"");
		buffer.append(contextPath);
		buffer.append("/framework/config/frameworkUtil.js\"></script>");
		buffer.append("<link href=\"");
		buffer.append(contextPath);
		buffer.append("/framework/css/common3.css\" rel=\"stylesheet\" type=\"text/css\"> ");
		//全局变量
		buffer.append("<script>");
		// Global JavaScript variable that always ends in a slash: context path "/app" gives
		// "/app/", and a root deployment with an empty context path gives "/".
		buffer.append("var $$pageContextPath=\"");
		buffer.append(contextPath);
		buffer.append("/\";");
		buffer.append("</script>");
		// FreeMarker directives emitted as plain text that bind the Struts and project tag
		// libraries to the prefixes s and hy. They take effect only when ftlContent is processed
		// as a FreeMarker template, and they let the embedded layout use those prefixes.
		buffer.append("<#assign s=JspTaglibs[\"/WEB-INF/tld/struts-tags.tld\"]>");
		buffer.append("<#assign hy=JspTaglibs[\"/WEB-INF/tld/branenex-tag.tld\"]>");
		buffer.append("<html>");
		buffer.append("<head>");
		buffer.append("</head>");
		buffer.append("<body style='overflow:auto'>");
		// A null OUT_FTL_LOB value is appended as the literal text "null".
		buffer.append(layoutFtl);
		buffer.append("</body>");
		buffer.append("</html>");
		ftlContent = buffer.toString();
		return INPUT;
	}

	public void beforeExecute() {
	}

	/**
	 * 初始化处理
	 */
	@Override
	protected void initTreat() {

	}

	/**
	 * ajax方式初始化
	 * 
	 * @throws Exception
	 */
	@Override
	public void prepare() throws Exception {

	}

	@Override
	public AjaxDataWrap<T_EP_SYS_GROUP_LAYOUT> getDataWrap() {
		return dataWrap;
	}

	public String getFzbs() {
		return fzbs;
	}

	public void setFzbs(String fzbs) {
		this.fzbs = fzbs;
	}
}
