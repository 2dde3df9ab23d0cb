/*
 * Serializable node of a help tree. It holds a function's description, help file and index, the
 * module it belongs to, and links to its parent and child functions.
 */
package com.branenex.ep.framework.webhelp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个功能的联机帮助模型
 */
public class FunctionHelp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 帮助文件
	 */
	private String helpFile;

	/**
	 * 索引
	 */
	private String index;

	/**
	 * 所属模块索引
	 */
	private String moduleIndex;

	/**
	 * 父功能
	 */
	private FunctionHelp parent;

	/**
	 * 子功能
	 */
	private List<FunctionHelp> children = new ArrayList<FunctionHelp>();

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHelpFile() {
		return helpFile;
	}

	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	/**
	 * moduleIndex can be set but has no getter in this class.
	 */
	public void setModuleIndex(String moduleIndex) {
		this.moduleIndex = moduleIndex;
	}

	public FunctionHelp getParent() {
		return parent;
	}

	public void setParent(FunctionHelp parent) {
		this.parent = parent;
	}

	/**
	 * Returns the live list, which starts empty and is never null. Adding a child here does not
	 * set its parent, so both sides have to be set.
	 */
	public List<FunctionHelp> getChildren() {
		return children;
	}
}
