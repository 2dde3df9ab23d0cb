/*
 * Runs the normal Struts stream result, but turns any failure into a BaseRunException with a fixed
 * file-not-found message, without passing the original exception along.
 */
package com.branenex.ep.framework.ui.struts2.file;

import com.branenex.ep.exception.BaseRunException;
import com.opensymphony.xwork2.ActionInvocation;

import org.apache.struts2.result.StreamResult;

public class FileDownLoadResult extends StreamResult {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation)
			throws Exception {

		try {
			super.doExecute(finalLocation, invocation);
		} catch (Exception e) {
			throw new BaseRunException("系统找不到要下载的文件！");
		}
	}
}
