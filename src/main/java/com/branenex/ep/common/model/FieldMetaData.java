/*
 * Generic, serializable description of a field: its name, caption, Java type name, grid position
 * and span, extension attribute codes, and export and sort flags. Unknown JSON properties are
 * ignored when reading, so JSON carrying subclass fields or extra keys still binds. clone makes a
 * shallow field copy, which DataSetUtil uses to hand out metadata copies.
 */
package com.branenex.ep.common.model;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 字段元数据
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldMetaData implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/**
	 * 字段名
	 */
	private String name;

	/**
	 * 标题
	 */
	private String caption;

	/**
	 * Java类型名，如java.lang.String
	 */
	private String type;

	/**
	 * Grid column position and span; together with rowIndex and rowSpan they default to 0 unless
	 * set.
	 */
	private int colIndex;

	private int colSpan;

	private int rowIndex;

	private int rowSpan;

	/**
	 * 扩展属性编码
	 */
	private String extAttrCode;

	/**
	 * 扩展属性类型
	 */
	private String extAttrType;

	/**
	 * 是否导出
	 */
	private boolean exportInclude;

	/**
	 * 是否可排序
	 */
	private boolean sortInclude;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public void setRowSpan(int rowSpan) {
		this.rowSpan = rowSpan;
	}

	public String getExtAttrCode() {
		return extAttrCode;
	}

	public void setExtAttrCode(String extAttrCode) {
		this.extAttrCode = extAttrCode;
	}

	public String getExtAttrType() {
		return extAttrType;
	}

	public void setExtAttrType(String extAttrType) {
		this.extAttrType = extAttrType;
	}

	public boolean isExportInclude() {
		return exportInclude;
	}

	public void setExportInclude(boolean exportInclude) {
		this.exportInclude = exportInclude;
	}

	public boolean isSortInclude() {
		return sortInclude;
	}

	public void setSortInclude(boolean sortInclude) {
		this.sortInclude = sortInclude;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone keeps the runtime class, so a DataSetFieldMetaData clone is still a
			// DataSetFieldMetaData; with only primitive and String fields, the shallow copy shares
			// nothing mutable.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable; wrapping it as an unchecked
			// exception lets clone declare no throws clause.
			throw new IllegalStateException(e);
		}
	}
}
