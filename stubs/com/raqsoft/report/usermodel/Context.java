package com.raqsoft.report.usermodel;

import com.raqsoft.report.dataset.DataSet;

/**
 * 报表引擎（渲染器）的替身（stand-in）：计算报表用的上下文。
 */
public class Context {

	public void setDataSet(String name, DataSet dataSet) {
		throw new UnsupportedOperationException("[export-print]");
	}
}
