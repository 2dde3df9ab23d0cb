package com.raqsoft.report.dataset;

/**
 * 报表引擎（渲染器）的替身（stand-in）：报表数据集。
 */
public class DataSet {

	public int getColCount() {
		throw new UnsupportedOperationException("[export-print]");
	}

	public int getRowCount() {
		throw new UnsupportedOperationException("[export-print]");
	}
}
