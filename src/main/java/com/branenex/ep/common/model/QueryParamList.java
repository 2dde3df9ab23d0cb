/*
 * Collects query conditions in insertion order. Each addParam call appends a new QueryParam and
 * keeps duplicates.
 */
package com.branenex.ep.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询参数列表
 */
public class QueryParamList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<QueryParam> params = new ArrayList<QueryParam>();

	/**
	 * 添加等于条件
	 */
	public void addParam(String name, Object value) {
		// The two-argument form always uses "=" as the relation.
		addParam(name, value, "=");
	}

	/**
	 * 添加指定关系符的条件
	 */
	public void addParam(String name, Object value, String relation) {
		params.add(new QueryParam(name, value, relation));
	}

	/**
	 * Returns the held list itself, so changes made by a caller alter this object.
	 */
	public List<QueryParam> getParams() {
		return params;
	}
}
