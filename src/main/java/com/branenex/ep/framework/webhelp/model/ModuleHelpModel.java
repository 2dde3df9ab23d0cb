/*
 * Describes one help module as read from a helpTopic element: its index, title and url, and the
 * config file names. It also holds the top-level functions that ModuleParser attaches.
 */
package com.branenex.ep.framework.webhelp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 单个模块的联机帮助模型类
 * 
 * 
 */
public class ModuleHelpModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;

	/**
	 * Holds only functions with no parent; nested functions are reached through each function's
	 * children. It starts as an empty list, so ModuleParser reuses it instead of creating a new
	 * one.
	 */
	private List<FunctionHelp> functionList = new ArrayList<FunctionHelp>();

	/**
	 * Filled by RootParser from the configFile text, with one entry per non-blank comma-separated
	 * name.
	 */
	private List<String> helpFileList = new ArrayList<String>();

	private String helpFile;

	/**
	 * HelpIndexTreeRetriever compares this against tree node codes to find the selected module.
	 */
	private String index;

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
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
	 * @return 返回helpFileList。
	 */
	public List<String> getHelpFileList() {
		return helpFileList;
	}

	/**
	 * @param helpFileList
	 *            要设置的helpFileList。
	 */
	public void setHelpFileList(List<String> helpFileList) {
		this.helpFileList = helpFileList;
	}

	/**
	 * @return 返回functionList。
	 */
	public List<FunctionHelp> getFunctionList() {
		return functionList;
	}

	/**
	 * @param functionList
	 *            要设置的functionList。
	 */
	public void setFunctionList(List<FunctionHelp> functionList) {
		this.functionList = functionList;
	}

}
