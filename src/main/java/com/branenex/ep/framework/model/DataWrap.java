/*
 * Serializable container grouping a page's row list, current row, query inputs, paging and sort
 * settings for exchange with an action. The list and the query map start empty rather than null.
 * prepare replaces the list with fresh elements sized to what the page uploads.
 */
package com.branenex.ep.framework.model;

import com.branenex.ep.common.model.PageInfo;
import com.branenex.ep.exception.FrameworkException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据包装：页面与Action之间传递的数据列表、单条数据、查询条件和分页信息
 */
public class DataWrap<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<T> dataList = new ArrayList<T>();

	protected T data;

	protected Map<String, String> query = new HashMap<String, String>();

	protected String queryClause;

	protected String dsName;

	protected PageInfo pageInfo;

	private String sortString;

	/**
	 * 按页面上传的数据列表大小创建元素，使请求中dwName.dataList[i].x参数能够赋值
	 * 
	 * @param dwName 数据包装名称
	 * @param dataSize 数据列表大小
	 * @param parameters 请求参数
	 * @param elementClass 元素类型
	 */
	public void prepare(String dwName, int dataSize, Map<String, Object> parameters, Class<T> elementClass) {
		// A size of zero or less, or a null element class, leaves the current list untouched.
		if (dataSize <= 0 || elementClass == null) {
			return;
		}
		// A new list is assigned instead of clearing the old one, so a list another object still
		// references keeps its contents.
		dataList = new ArrayList<T>();
		try {
			for (int i = 0; i < dataSize; i++) {
				// Each element needs an accessible no-argument constructor. For dataSize 3 the
				// list gets three new instances at indices 0 to 2.
				dataList.add(elementClass.newInstance());
			}
		} catch (Exception e) {
			// handle logs and throws, so a failed instantiation ends prepare with a
			// FrameworkException and leaves the new list partly filled.
			new FrameworkException("创建数据列表元素出错！", e).handle();
		}
	}

	public List<T> getDataList() {
		return dataList;
	}

	public void setDataList(List<T> dataList) {
		this.dataList = dataList;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Map<String, String> getQuery() {
		return query;
	}

	public void setQuery(Map<String, String> query) {
		this.query = query;
	}

	public String getQueryClause() {
		return queryClause;
	}

	public void setQueryClause(String queryClause) {
		this.queryClause = queryClause;
	}

	public String getDsName() {
		return dsName;
	}

	public void setDsName(String dsName) {
		this.dsName = dsName;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public String getSortString() {
		return sortString;
	}

	public void setSortString(String sortString) {
		this.sortString = sortString;
	}
}
