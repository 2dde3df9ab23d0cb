/*
 * Holds the whole online-help model: the list of per-module roots, and a flat map from function
 * key to FunctionHelp that spans every module. RootParser fills the module list and ModuleParser
 * adds each function it reads to the map. HelpIndexTreeRetriever reads both through the
 * WebHelpUtil singleton.
 */
package com.branenex.ep.framework.webhelp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 联机帮助总模型类
 * 
 * 
 */
public class HelpFrame implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 各个模块的联机帮助根节点
	 */
	private List<ModuleHelpModel> moduleHelpList = new ArrayList<ModuleHelpModel>();

	/**
	 * 以索引ID为KEY，以联机帮助模型对象为值的Map
	 */
	private Map<String, FunctionHelp> functionMap = new HashMap<String, FunctionHelp>();// 全部联机帮助

	/**
	 * 描述
	 */
	private String description;

	/**
	 * @return 返回描述。
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            要设置的描述。
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return 返回moduleHelpList。
	 */
	public List<ModuleHelpModel> getModuleHelpList() {
		return moduleHelpList;
	}

	/**
	 * @param moduleHelpList
	 *            要设置的moduleHelpList。
	 */
	public void setModuleHelpList(List<ModuleHelpModel> moduleHelpList) {
		this.moduleHelpList = moduleHelpList;
	}

	/**
	 * @return 返回functionMap。
	 */
	public Map<String, FunctionHelp> getFunctionMap() {
		// Returns the live map, not a copy. ModuleParser puts entries into it directly, keyed by a
		// function's index or, when that is empty, by its hashCode as a string.
		return functionMap;
	}

	/**
	 * @param functionMap
	 *            要设置的functionMap。
	 */
	public void setFunctionMap(Map<String, FunctionHelp> functionMap) {
		this.functionMap = functionMap;
	}

}
