/*
 * Holds one query condition (field name, relation operator and value). It is set only by the
 * constructor and read only through getters.
 */
package com.branenex.ep.common.model;

import java.io.Serializable;

/**
 * 查询参数：字段名、关系符和值
 */
public class QueryParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String relation;

	private Object value;

	/**
	 * Arguments come as name, value, relation, which is not the field order; QueryParamList passes
	 * them in this order.
	 */
	public QueryParam(String name, Object value, String relation) {
		this.name = name;
		this.value = value;
		this.relation = relation;
	}

	public String getName() {
		return name;
	}

	public String getRelation() {
		return relation;
	}

	public Object getValue() {
		return value;
	}
}
