package com.raqsoft.report.util;

import com.raqsoft.report.usermodel.IReport;

import java.util.Collections;

/**
 * 报表引擎（渲染器）的替身（stand-in）：读取报表模板；替身不读模板文件，给出不含数据的报表。
 */
public class ReportUtils {

	private ReportUtils() {
	}

	public static IReport getReport(String reportName) throws Exception {
		return Collections::emptyList;
	}
}
