package com.branenex.ep.framework.util;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.model.QueryParamList;

import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaClass;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Ajax数据集工具类：把页面传来的查询、排序和数据转换为数据集能用的SQL片段和记录
 */
public class AjaxDataSetUtil {

	private AjaxDataSetUtil() {
	}

	public static String dealQueryParamExtend(QueryParamList params, Column[] columns, List<Object> paramValues) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public static String dealCommonQueryExtend(Map query, List<Object> paramValues, Column[] columns) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public static String dealCustomQueryExtend(String clause, List<Object> paramValues, Column[] columns) {
		throw new UnsupportedOperationException("[services]");
	}

	public static String dealCustomSortExtend(String sortString) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public static List<Record> toObjectList(String json, ObjectMapper objectMapper, BasicDynaClass dynaClass) {
		throw new UnsupportedOperationException("[datasets]");
	}

	public static Record convertMapToRecord(Map dataMap, BasicDynaClass dynaClass) {
		throw new UnsupportedOperationException("[datasets]");
	}
}
