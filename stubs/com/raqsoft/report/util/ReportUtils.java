package com.raqsoft.report.util;

import com.raqsoft.report.usermodel.IReport;

/**
 * 报表引擎（渲染器）的替身（stand-in）：读取报表模板。
 */
public class ReportUtils {

	private ReportUtils() {
	}

	public static IReport getReport(String reportName) throws Exception {
		throw new UnsupportedOperationException("[export-print]");
	}
}
