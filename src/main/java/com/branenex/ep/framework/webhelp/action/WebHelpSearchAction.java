/*
 * Runs a help search. retrieve passes searchContent unchanged to WebHelpUtil.retrieveSearchIndex,
 * puts the returned list into dataWrap and registers it in responseData under the key "dataWrap".
 * initTreat sets retrieveAfterInit to false, the opposite of BookMarkManagerAction, and the only
 * declared result, input, shows webhelpsearch.jsp.
 */
package com.branenex.ep.framework.webhelp.action;

import com.branenex.ep.framework.ui.struts2.action.AjaxAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataWrap;
import com.branenex.ep.framework.webhelp.model.SearchResultBean;
import com.branenex.ep.framework.webhelp.util.WebHelpUtil;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 网络帮助搜索的Action类
 * 
 */
@Namespace("/webhelp")
@ParentPackage("framework-default")
@Action(value = "webHelpSearchAction", results = { @Result(name = "input", location = "webhelpsearch.jsp") })
public class WebHelpSearchAction extends AjaxAction {

	private static final long serialVersionUID = 1L;

	/** 搜索字符 */
	private String searchContent;

	// 封装用于列表显示的数据列表对象
	private AjaxDataWrap<SearchResultBean> dataWrap = new AjaxDataWrap<SearchResultBean>();

	// searchContent is null when no parameter was bound; how null or empty text is matched is left
	// to retrieveSearchIndex.
	@Override
	public void retrieve() {
		// 绑定到dataWrap中的dataList上
		dataWrap.setDataList(WebHelpUtil.getInstance().retrieveSearchIndex(
						searchContent));
		// 将dataWrap封装到responseData中返回数据到客户端
		this.responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 初始化时是否调用检索
	 */
	@Override
	protected void initTreat() {
		this.retrieveAfterInit = false;
	}

	@Override
	public AjaxDataWrap<SearchResultBean> getDataWrap() {
		return dataWrap;
	}

	/**
	 * @return searchContent
	 */
	public String getSearchContent() {
		return searchContent;
	}

	/**
	 * @param searchContent
	 *            要设置的 searchContent
	 */
	public void setSearchContent(String searchContent) {
		this.searchContent = searchContent;
	}

}
