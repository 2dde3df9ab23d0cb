/*
 * Plain serializable bean for one help section: a description, the url of its help file and a list
 * of FunctionHelp entries. The getter hands back the stored list itself, so callers that add to it
 * change this object.
 */
package com.branenex.ep.framework.webhelp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联机帮助单节模型类
 * 
 * 
 */
public class SectionModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 描述
	 */
	private String description;

	/**
	 * 本节对应的联机帮助模型
	 */
	private List<FunctionHelp> functionList = new ArrayList<FunctionHelp>();

	/**
	 * 对应的帮助文件url
	 */
	private String helpFile;

	/**
	 * @return 返回description。
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            要设置的description。
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return 返回functionList。
	 */
	public List<FunctionHelp> getFunctionList() {
		// The list starts empty rather than null, but setFunctionList can replace it with any
		// value, including null.
		return functionList;
	}

	/**
	 * @param functionList
	 *            要设置的functionList。
	 */
	public void setFunctionList(List<FunctionHelp> functionList) {
		this.functionList = functionList;
	}

	/**
	 * @return 返回helpFile。
	 */
	public String getHelpFile() {
		return helpFile;
	}

	/**
	 * @param helpFile
	 *            要设置的helpFile。
	 */
	public void setHelpFile(String helpFile) {
		this.helpFile = helpFile;
	}

}
