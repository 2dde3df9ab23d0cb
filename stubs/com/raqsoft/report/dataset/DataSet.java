package com.raqsoft.report.dataset;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表引擎（渲染器）的替身（stand-in）：报表数据集，按列名保存给定的各行数据。
 */
public class DataSet {

	private String name;

	private List<String> colNames = new ArrayList<String>();

	private List<Object[]> rows = new ArrayList<Object[]>();

	public DataSet(String name) {
		this.name = name;
	}

	public void addCol(String colName) {
		colNames.add(colName);
	}

	/**
	 * 增加一行，值的顺序与列相同
	 */
	public void addRow(Object[] values) {
		rows.add(values);
	}

	public int getColCount() {
		return colNames.size();
	}

	public int getRowCount() {
		return rows.size();
	}

	public String getName() {
		return name;
	}

	public List<String> getColNames() {
		return colNames;
	}

	public List<Object[]> getRows() {
		return rows;
	}
}
