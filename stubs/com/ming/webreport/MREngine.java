package com.ming.webreport;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 网页报表引擎（渲染器）的替身（stand-in）：绑定数据集并给出报表数据。
 */
public class MREngine {

	public MREngine(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) {
	}

	public void setRootPath(String rootPath) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public void setUnicodeOption(int option) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public void addMRDataSet(String name, MRDataSet dataSet) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public void addRelation(String parent, String parentKey, String childKey) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public void bind(String reportName) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public String getBoundDataText() {
		throw new UnsupportedOperationException("[export-print]");
	}
}
