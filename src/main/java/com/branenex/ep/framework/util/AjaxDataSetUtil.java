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

	/**
	 * 把自定义查询子句（FilterUtil写成的）转为带?参数的SQL片段，值按列的类型放入paramValues；
	 * 子句含有条件以外的内容或字段不是数据集的列时拒绝
	 */
	public static String dealCustomQueryExtend(String clause, List<Object> paramValues, Column[] columns) {
		if (clause == null || clause.trim().length() == 0) {
			return null;
		}
		// 值转换不了时抛出例外的转换器
		org.apache.commons.beanutils.ConvertUtilsBean converter = new org.apache.commons.beanutils.ConvertUtilsBean();
		converter.register(true, false, 0);
		StringBuilder sb = new StringBuilder();
		for (com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF d : FilterUtil.dealOriginalSql(clause)) {
			Column col = null;
			for (Column c : columns) {
				if (c.getName().equalsIgnoreCase(d.getZdm())) {
					col = c;
				}
			}
			if (col == null) {
				throw new com.branenex.ep.exception.BaseRunException("自定义查询条件的字段不是数据集的列：" + d.getZdm());
			}
			if (sb.length() > 0) {
				sb.append(' ').append(d.getLjf()).append(' ');
			}
			sb.append(d.getZkh()).append(col.getName()).append(' ').append(d.getGxf());
			if (d.getZdz() != null) {
				sb.append(" ?");
				try {
					paramValues.add(d.getGxf().endsWith("LIKE") ? d.getZdz() : converter.convert(d.getZdz(), col.getType()));
				} catch (org.apache.commons.beanutils.ConversionException e) {
					throw new com.branenex.ep.exception.BaseRunException("自定义查询条件的值不正确：" + d.getZdz(), e);
				}
			}
			sb.append(d.getYkh());
		}
		return sb.toString();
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
