/*
 * Writes the string property named by the result's location, looked up on the value stack, to the
 * response as UTF-8 XML. A missing or null property gives an empty body.
 */
package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.result.StrutsResultSupport;

/**
 * 把location指定的Action字符串属性作为XML写回客户端
 */
public class XmlResult extends StrutsResultSupport {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {
		String xml = invocation.getStack().findString(finalLocation);
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("text/xml; charset=UTF-8");
		PrintWriter writer = response.getWriter();
		writer.write(xml == null ? "" : xml);
		// The writer is flushed here but not closed.
		writer.flush();
	}
}
