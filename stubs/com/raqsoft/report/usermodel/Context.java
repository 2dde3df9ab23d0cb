package com.raqsoft.report.usermodel;

import com.raqsoft.report.dataset.DataSet;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 报表引擎（渲染器）的替身（stand-in）：计算报表用的上下文，保存按名称设置的数据集。
 */
public class Context {

	Map<String, DataSet> dataSets = new LinkedHashMap<String, DataSet>();

	public void setDataSet(String name, DataSet dataSet) {
		dataSets.put(name, dataSet);
	}
}
