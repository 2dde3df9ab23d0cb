/*
 * Serializable node of a tree grid, holding its code, type, display label and the icons for
 * expanded and collapsed states. ITreeGridRetriever returns lists of these nodes and takes one
 * back to fetch or test for its children; ITreeRetriever does the same with TreeBean.
 */
package com.branenex.ep.framework.model;

import java.io.Serializable;

/**
 * 树表格节点
 */
public class TreeGridBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 节点编码
	 */
	private String code;

	/**
	 * 节点类型
	 */
	private String type;

	/**
	 * 显示文字
	 */
	private String label;

	/**
	 * 展开图标
	 */
	private String openIcon;

	/**
	 * 收起图标
	 */
	private String closeIcon;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOpenIcon() {
		return openIcon;
	}

	public void setOpenIcon(String openIcon) {
		this.openIcon = openIcon;
	}

	public String getCloseIcon() {
		return closeIcon;
	}

	public void setCloseIcon(String closeIcon) {
		this.closeIcon = closeIcon;
	}
}
