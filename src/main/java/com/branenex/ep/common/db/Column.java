/*
 * Describes one data set column as a DynaProperty that also records its source table, whether it
 * is a primary key, and whether it may be written back. DBQuery builds these from JDBC metadata,
 * and ClientDataSet and Record use them to build SQL and compare records.
 */
package com.branenex.ep.common.db;

import org.apache.commons.beanutils.DynaProperty;

/**
 * 数据集的列：名称、类型、所属表、主键和可更新标志
 */
public class Column extends DynaProperty {

	private static final long serialVersionUID = 1L;

	/**
	 * 所属表名
	 */
	private String table;

	/**
	 * 是否主键
	 */
	private boolean key;

	/**
	 * 是否可更新
	 */
	private boolean updatable;

	public Column(String name, Class<?> type, String table, boolean key, boolean updatable) {
		super(name, type);
		this.table = table;
		this.key = key;
		this.updatable = updatable;
	}

	public String getTable() {
		return table;
	}

	public boolean isKey() {
		return key;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	/**
	 * 按名称（不分大小写）查找列，没有时返回null
	 */
	public static Column find(Column[] columns, String name) {
		// Linear search in which the first match in array order wins, so of two names differing
		// only in case the earlier one is returned. A null name returns null because
		// equalsIgnoreCase(null) is false.
		for (Column column : columns) {
			if (column.getName().equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}
}
