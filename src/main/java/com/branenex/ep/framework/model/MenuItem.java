/*
 * Serializable menu entry. RightProxy grants a function only when a requested code equals this
 * code exactly, so the comparison is case-sensitive and an item with a null code never grants
 * access.
 */
package com.branenex.ep.framework.model;

import java.io.Serializable;

/**
 * 功能菜单项
 */
public class MenuItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 功能编码
	 */
	private String code;

	/**
	 * 功能名称
	 */
	private String name;

	/**
	 * 图标
	 */
	private String image;

	/**
	 * 功能地址
	 */
	private String entity;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getEntity() {
		return entity;
	}

	public void setEntity(String entity) {
		this.entity = entity;
	}
}
