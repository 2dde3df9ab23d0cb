/*
 * Sends the SXSSFWorkbook found on the value stack under workbook to the client as an xlsx
 * attachment. The file name comes from excelFileName on the stack, through FileStreamResult's
 * conditionalParse.
 */
package com.branenex.ep.framework.ui.struts2.dispatcher;

import com.opensymphony.xwork2.ActionInvocation;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.result.StrutsResultSupport;

/**
 * 把值栈中的workbook写回客户端
 */
public class WorkbookResult extends StrutsResultSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * 以xlsx下载，文件名excelFileName按FileStreamResult的方式编码
	 */
	@Override
	protected void doExecute(String finalLocation, ActionInvocation invocation) throws Exception {
		SXSSFWorkbook workbook = (SXSSFWorkbook) invocation.getStack().findValue("workbook");
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		response.setHeader("Content-Disposition",
				new FileStreamResult().conditionalParse("attachment;filename=${excelFileName}", invocation));
		// try-with-resources closes the response stream, and finally runs dispose even when write
		// throws, so the workbook cannot be used again after this result.
		try (OutputStream out = response.getOutputStream()) {
			workbook.write(out);
		} finally {
			workbook.dispose();
		}
	}
}
