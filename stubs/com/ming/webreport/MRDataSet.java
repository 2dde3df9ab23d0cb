package com.ming.webreport;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页报表引擎（渲染器）的替身（stand-in）：报表数据集，按列名保存给定的各行数据。
 */
public class MRDataSet {

	List<String> fields = new ArrayList<String>();

	List<Object[]> rows = new ArrayList<Object[]>();

	public void addField(String field) {
		fields.add(field);
	}

	/**
	 * 增加一行，值的顺序与字段相同
	 */
	public void addRow(Object[] values) {
		rows.add(values);
	}
}
