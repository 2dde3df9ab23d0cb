/*
 * Runs the standard Struts JSON result unchanged and prints to standard output how many
 * milliseconds it took.
 */
package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;

import org.apache.struts2.json.JSONResult;

public class JsonTestResult extends JSONResult{
	@Override
	public void execute(ActionInvocation invocation) throws Exception {
		long t = System.currentTimeMillis();
		super.execute(invocation);
		System.out.println("序列化耗时："+(System.currentTimeMillis() - t));
	}

}
