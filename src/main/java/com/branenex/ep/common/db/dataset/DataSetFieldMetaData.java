/*
 * Column metadata for a data set field, adding database details to the generic name, caption and
 * type; DBQuery fills one per result column and DataSetUtil hands out clones.
 */
package com.branenex.ep.common.db.dataset;

import com.branenex.ep.common.model.FieldMetaData;

/**
 * 数据集字段的元数据
 */
public class DataSetFieldMetaData extends FieldMetaData {

	private static final long serialVersionUID = 1L;

	/**
	 * Table of the column as JDBC reports it, "" when it reports none.
	 */
	private String tableName;

	/**
	 * Set by DBQuery to the column label, the same as name.
	 */
	private String column;

	private String aliasTableName;

	/**
	 * Receives the JDBC precision: total digits or character length.
	 */
	private int length;

	/**
	 * Receives the JDBC scale, the number of digits after the decimal point.
	 */
	private int precision;

	/**
	 * A java.sql.Types code.
	 */
	private int sqlDataType;

	private String sqlTypeName;

	/**
	 * True when the column belongs to its table's primary key.
	 */
	private boolean idFlag;

	/**
	 * True when the column belongs to the data set's updatable table.
	 */
	private boolean updatable;

	private boolean filterInclude;

	/**
	 * False only when JDBC reports the column as not nullable; unknown nullability counts as
	 * nullable.
	 */
	private boolean nullable;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getAliasTableName() {
		return aliasTableName;
	}

	public void setAliasTableName(String aliasTableName) {
		this.aliasTableName = aliasTableName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
	}

	public int getSqlDataType() {
		return sqlDataType;
	}

	public void setSqlDataType(int sqlDataType) {
		this.sqlDataType = sqlDataType;
	}

	public String getSqlTypeName() {
		return sqlTypeName;
	}

	public void setSqlTypeName(String sqlTypeName) {
		this.sqlTypeName = sqlTypeName;
	}

	public boolean isIdFlag() {
		return idFlag;
	}

	public void setIdFlag(boolean idFlag) {
		this.idFlag = idFlag;
	}

	public boolean isUpdatable() {
		return updatable;
	}

	public void setUpdatable(boolean updatable) {
		this.updatable = updatable;
	}

	public boolean isFilterInclude() {
		return filterInclude;
	}

	public void setFilterInclude(boolean filterInclude) {
		this.filterInclude = filterInclude;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}
}
