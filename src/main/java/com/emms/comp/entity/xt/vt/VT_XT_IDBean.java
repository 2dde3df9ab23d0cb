/*
 * Serializable holder of three strings (table name, identifier name and an identifier value) with
 * plain getters and setters that do no checks, so any field may be null.
 */
package com.emms.comp.entity.xt.vt;

import java.io.Serializable;

/**
 * 生成标识的参数：表名、标识名和生成的标识
 */
public class VT_XT_IDBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tablename;

	private String idname;

	private String id;

	public String getTablename() {
		return tablename;
	}

	public void setTablename(String tablename) {
		this.tablename = tablename;
	}

	public String getIdname() {
		return idname;
	}

	public void setIdname(String idname) {
		this.idname = idname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
