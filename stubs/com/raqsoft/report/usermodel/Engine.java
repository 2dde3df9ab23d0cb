package com.raqsoft.report.usermodel;

import java.util.LinkedHashMap;

/**
 * 报表引擎（渲染器）的替身（stand-in）：计算报表，计算结果只持有上下文中的数据集，不做渲染。
 */
public class Engine {

	private Context context;

	public Engine(IReport report, Context context) {
		this.context = context;
	}

	public IReport calc() {
		return new LinkedHashMap<>(context.dataSets)::values;
	}
}
