package com.raqsoft.report.usermodel;

/**
 * 报表引擎（渲染器）的替身（stand-in）：计算报表。
 */
public class Engine {

	public Engine(IReport report, Context context) {
	}

	public IReport calc() {
		throw new UnsupportedOperationException("[export-print]");
	}
}
