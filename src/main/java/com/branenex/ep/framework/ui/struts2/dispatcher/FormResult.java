/*
 * Renders a page whose FreeMarker template source is not a file but a string property of the
 * action, found on the value stack at the result's location. doExecute prepares the inherited
 * FreemarkerResult state, compiles the string into a Template named after the action, and writes
 * the processed output to the servlet response as UTF-8 HTML.
 */
package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;

import java.io.IOException;
import java.io.StringReader;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.views.freemarker.FreemarkerResult;

import freemarker.template.Template;
import freemarker.template.TemplateException;

/**
 * 把location指定的Action字符串属性作为FreeMarker模板处理（可使用JspTaglibs），输出页面
 */
public class FormResult extends FreemarkerResult {

	private static final long serialVersionUID = 1L;

	@Override
	public void doExecute(String finalLocation, ActionInvocation invocation) throws IOException, TemplateException {
		// These inherited fields are filled here, before createModel runs at the end, because this
		// method takes the place of the parent's own template handling.
		this.invocation = invocation;
		this.configuration = getConfiguration();
		this.wrapper = getObjectWrapper();
		// A missing or null property becomes an empty template, so the page body is empty rather
		// than an error.
		String content = invocation.getStack().findString(finalLocation);
		Template template = new Template(invocation.getProxy().getActionName(), new StringReader(content == null ? ""
				: content), configuration);
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/html; charset=UTF-8");
		template.process(createModel(), response.getWriter());
	}
}
