/*
 * Base for entity objects, adding a checked flag that print selection reads and a rowId that
 * DataSet and CustomDataSet use as the key matching edited objects to their originals.
 */
package com.branenex.ep.common.model;

import java.io.Serializable;

/**
 * 实体对象的基类
 */
public class BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 选中标志，"1"表示选中
	 */
	private String checked;

	/**
	 * 行标志，100表示新增，-100表示修改
	 */
	private int rowId;

	public String getChecked() {
		return checked;
	}

	public void setChecked(String checked) {
		this.checked = checked;
	}

	/**
	 * 0 means not yet numbered; CustomDataSet gives such beans their position, counting from 1.
	 */
	public int getRowId() {
		return rowId;
	}

	public void setRowId(int rowId) {
		this.rowId = rowId;
	}
}
