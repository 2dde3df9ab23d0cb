package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;

import org.apache.struts2.result.StrutsResultSupport;

/**
 * 把值栈中的workbook写回客户端
 */
public class WorkbookResult extends StrutsResultSupport {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {
		throw new UnsupportedOperationException("[export-print]");
	}
}
