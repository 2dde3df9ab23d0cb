package com.ming.webreport;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 网页报表引擎（渲染器）的替身（stand-in）：绑定数据集并给出报表数据。替身不做渲染，
 * 绑定后的数据为纯文本：模板名，各数据集（字段行与数据行，以制表符分隔）和主从关系。
 */
public class MREngine {

	private Map<String, MRDataSet> dataSets = new LinkedHashMap<String, MRDataSet>();

	private StringBuilder relations = new StringBuilder();

	private String boundText;

	public MREngine(HttpServletRequest request, HttpServletResponse response, ServletContext servletContext) {
	}

	public void setRootPath(String rootPath) {
	}

	public void setUnicodeOption(int option) {
	}

	public void addMRDataSet(String name, MRDataSet dataSet) {
		dataSets.put(name, dataSet);
	}

	public void addRelation(String parent, String parentKey, String childKey) {
		relations.append("relation: ").append(parent).append('.').append(parentKey).append(" -> ")
				.append(childKey).append('\n');
	}

	public void bind(String reportName) {
		StringBuilder sb = new StringBuilder("report: ").append(reportName).append('\n');
		for (Map.Entry<String, MRDataSet> e : dataSets.entrySet()) {
			sb.append("dataset: ").append(e.getKey()).append('\n').append(String.join("\t", e.getValue().fields));
			for (Object[] row : e.getValue().rows) {
				sb.append('\n');
				for (int i = 0; i < row.length; i++) {
					sb.append(i > 0 ? "\t" : "").append(row[i] == null ? "" : row[i]);
				}
			}
			sb.append('\n');
		}
		boundText = sb.append(relations).toString();
	}

	public String getBoundDataText() {
		return boundText;
	}
}
