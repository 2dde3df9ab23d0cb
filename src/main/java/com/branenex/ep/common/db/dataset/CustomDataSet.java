/*
 * A data set over plain objects that numbers unnumbered BaseBean elements by position before
 * storing them, so DataSet can match edited objects to their originals by rowId.
 */
package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.model.BaseBean;

import java.util.List;

/**
 * 基于普通对象列表的数据集：当前列表与initDSDataList给定的列表按行号对照
 */
public class CustomDataSet extends DataSet {

	/**
	 * 没有行号的对象按位置编上行号（从1起），页面提交时带回行号
	 */
	@Override
	public void initDSDataList(List list) {
		// Only elements whose rowId is still 0 are numbered. Example: three new beans get 1, 2 and
		// 3, while a bean that already has rowId 7 keeps it.
		for (int i = 0; list != null && i < list.size(); i++) {
			if (list.get(i) instanceof BaseBean && ((BaseBean) list.get(i)).getRowId() == 0) {
				((BaseBean) list.get(i)).setRowId(i + 1);
			}
		}
		// super runs after numbering, so the cached copies carry the same rowIds.
		super.initDSDataList(list);
	}
}
