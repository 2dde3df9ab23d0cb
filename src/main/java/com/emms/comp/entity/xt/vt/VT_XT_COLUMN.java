/*
 * Describes one dataset column: its table and that table's alias, the column name and caption,
 * size and decimal digits, an SQL type code and type name, and an extension property code and
 * type. It also holds six yes/no flags, kept as strings rather than booleans. Unlike the entities
 * beside it, it has no @Entity annotation and no base class; it only implements Serializable. An
 * unset flag is therefore null rather than false, and an unset int is 0.
 */
package com.emms.comp.entity.xt.vt;

import java.io.Serializable;

/**
 * 数据集字段信息，标志字段"1"表示是
 */
public class VT_XT_COLUMN implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablename;

	/**
	 * Kept next to tablename, so both the table's name and its alias travel with the column.
	 */
	private String aliastablename;

	private String columnname;

	private String caption;

	/**
	 * Size and decimal digits are primitive ints, so a column built without them reports 0 rather
	 * than null.
	 */
	private int columnsize;

	private int decimaldigits;

	private int sqldatatype;

	private String sqltypename;

	/**
	 * From here through nullable, the flags are strings compared by value. Each starts as null,
	 * which matches neither "1" nor any other stored value.
	 */
	private String primarykey;

	private String columnupdatable;

	private String toexcelinclude;

	private String filterinclude;

	private String sortinclude;

	private String nullable;

	/**
	 * The extension property code and type travel together as two strings. Neither is checked
	 * against the other here.
	 */
	private String extpropcode;

	private String extproptype;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getAliastablename() {
		return aliastablename;
	}

	public void setAliastablename(String aliastablename) {
		this.aliastablename = aliastablename;
	}

	public String getColumnname() {
		return columnname;
	}

	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getColumnsize() {
		return columnsize;
	}

	public void setColumnsize(int columnsize) {
		this.columnsize = columnsize;
	}

	public int getDecimaldigits() {
		return decimaldigits;
	}

	public void setDecimaldigits(int decimaldigits) {
		this.decimaldigits = decimaldigits;
	}

	public int getSqldatatype() {
		return sqldatatype;
	}

	public void setSqldatatype(int sqldatatype) {
		this.sqldatatype = sqldatatype;
	}

	public String getSqltypename() {
		return sqltypename;
	}

	public void setSqltypename(String sqltypename) {
		this.sqltypename = sqltypename;
	}

	public String getPrimarykey() {
		return primarykey;
	}

	public void setPrimarykey(String primarykey) {
		this.primarykey = primarykey;
	}

	public String getColumnupdatable() {
		return columnupdatable;
	}

	public void setColumnupdatable(String columnupdatable) {
		this.columnupdatable = columnupdatable;
	}

	public String getToexcelinclude() {
		return toexcelinclude;
	}

	public void setToexcelinclude(String toexcelinclude) {
		this.toexcelinclude = toexcelinclude;
	}

	public String getFilterinclude() {
		return filterinclude;
	}

	public void setFilterinclude(String filterinclude) {
		this.filterinclude = filterinclude;
	}

	public String getSortinclude() {
		return sortinclude;
	}

	public void setSortinclude(String sortinclude) {
		this.sortinclude = sortinclude;
	}

	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	public String getExtpropcode() {
		return extpropcode;
	}

	public void setExtpropcode(String extpropcode) {
		this.extpropcode = extpropcode;
	}

	public String getExtproptype() {
		return extproptype;
	}

	public void setExtproptype(String extproptype) {
		this.extproptype = extproptype;
	}
}
