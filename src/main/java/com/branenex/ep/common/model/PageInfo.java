/*
 * Carries paging state as a plain serializable bean: rows per page, the current page (1 until set)
 * and the total row count. Jackson ignores unknown JSON properties when reading it, so extra keys
 * sent by a client do not fail deserialization.
 */
package com.branenex.ep.common.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 分页信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 每页行数，0表示不分页
	 */
	private int rowOfPage;

	/**
	 * 当前页号，从1开始
	 */
	private int currentPage = 1;

	/**
	 * 总行数
	 */
	private int totalRowCount;

	public int getRowOfPage() {
		return rowOfPage;
	}

	public void setRowOfPage(int rowOfPage) {
		this.rowOfPage = rowOfPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}
}
