package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.db.Column;

/**
 * 数据集的查询定义：SQL语句和可更新表
 */
public class DBQuery {

	public Column[] getColumns() {
		throw new UnsupportedOperationException("[datasets]");
	}

	public String getUpdatableTable() {
		throw new UnsupportedOperationException("[datasets]");
	}
}
