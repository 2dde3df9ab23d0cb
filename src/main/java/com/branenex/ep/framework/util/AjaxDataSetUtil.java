/*
 * Turns page input into SQL condition fragments with ? placeholders, and turns JSON rows into
 * Record objects. Each where-builder appends bind values to the caller's paramValues in the same
 * order as the ? marks it writes. Each one also checks fields against the dataset's Column array,
 * so only those columns reach the SQL. dealCommonQueryExtend feeds dealQueryParamExtend, and
 * dealCustomQueryExtend parses its clause with FilterUtil.dealOriginalSql. A null return means
 * there is nothing to add.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.model.QueryParam;
import com.branenex.ep.common.model.QueryParamList;
import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.ui.struts2.BeanActionUtil;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BasicDynaClass;
import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * Ajax数据集工具类：把页面传来的查询、排序和数据转换为数据集能用的SQL片段和记录
 */
public class AjaxDataSetUtil {

	/**
	 * 允许的关系符
	 */
	private static final List<String> RELATIONS = Arrays.asList("=", "<>", ">", ">=", "<", "<=", "LIKE");

	private AjaxDataSetUtil() {
	}

	/**
	 * 查询参数转为“列 关系符 ?”以AND相连的条件，值加入paramValues；不是数据集的列的参数被略去；没有条件时返回null
	 */
	public static String dealQueryParamExtend(QueryParamList params, Column[] columns, List<Object> paramValues) {
		StringBuilder where = new StringBuilder();
		// A null params list gives no conditions and a null result.
		for (QueryParam param : params == null ? new ArrayList<QueryParam>() : params.getParams()) {
			Column column = Column.find(columns, param.getName());
			// Parameters whose name is not a column are skipped. The relation is matched against
			// RELATIONS without regard to case but written as given. Example: A like x% plus an
			// unknown B give "A like ?" with [x%].
			if (column != null && RELATIONS.contains(param.getRelation().toUpperCase())) {
				where.append(where.length() > 0 ? " AND " : "").append(column.getName()).append(' ')
						.append(param.getRelation()).append(" ?");
				paramValues.add(param.getValue());
			}
		}
		return where.length() > 0 ? where.toString() : null;
	}

	/**
	 * 页面的查询Map（键带BeanActionUtil的后缀关系符，值按列的类型转换）转为条件
	 */
	public static String dealCommonQueryExtend(Map query, List<Object> paramValues, Column[] columns) {
		List<FieldMetaData> metaData = new ArrayList<FieldMetaData>();
		// Passes each column's name and Java type name to BeanActionUtil.getQueryParam, which
		// reads the page's query map against them. The columns array must not be null here.
		for (Column column : columns) {
			FieldMetaData md = new FieldMetaData();
			md.setName(column.getName());
			md.setType(column.getType().getName());
			metaData.add(md);
		}
		return dealQueryParamExtend(BeanActionUtil.getQueryParam(metaData, query), columns, paramValues);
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
		ConvertUtilsBean converter = new ConvertUtilsBean();
		converter.register(true, false, 0);
		StringBuilder sb = new StringBuilder();
		// dealOriginalSql throws on any text beyond well-formed conditions. Each parsed field must
		// also be a column, otherwise the whole clause is refused rather than partly used.
		for (T_EP_SYS_CQ_COND_DEF d : FilterUtil.dealOriginalSql(clause)) {
			Column col = Column.find(columns, d.getZdm());
			if (col == null) {
				throw new BaseRunException("自定义查询条件的字段不是数据集的列：" + d.getZdm());
			}
			if (sb.length() > 0) {
				sb.append(' ').append(d.getLjf()).append(' ');
			}
			// The column's own name is written, not the field text taken from the clause.
			sb.append(d.getZkh()).append(col.getName()).append(' ').append(d.getGxf());
			if (d.getZdz() != null) {
				sb.append(" ?");
				try {
					// LIKE and NOT LIKE keep the raw string, since a pattern such as %12% would
					// fail conversion to a numeric type. Other values are converted to the
					// column's Java type. Example: AGE >= '30' on an Integer column gives "AGE >=
					// ?" with 30.
					paramValues.add(d.getGxf().endsWith("LIKE") ? d.getZdz() : converter.convert(d.getZdz(), col.getType()));
				} catch (ConversionException e) {
					throw new BaseRunException("自定义查询条件的值不正确：" + d.getZdz(), e);
				}
			}
			sb.append(d.getYkh());
		}
		return sb.toString();
	}

	/**
	 * 页面的排序串（“列 desc;列 asc”或以逗号分隔）转为排序项，由数据集略去不是其列的项；空时返回null
	 */
	public static String dealCustomSortExtend(String sortString) {
		// Semicolon separators become commas: "A desc;B asc" gives "A desc,B asc". Comma-separated
		// input passes through unchanged.
		return sortString == null || sortString.trim().length() == 0 ? null : sortString.replace(';', ',');
	}

	/**
	 * JSON数组转为记录列表
	 */
	public static List<Record> toObjectList(String json, ObjectMapper objectMapper, BasicDynaClass dynaClass) {
		List<Record> list = new ArrayList<Record>();
		try {
			// The JSON must be an array of objects, since each element is cast to Map. Parse
			// failures surface as FrameworkException rather than IOException.
			for (Object map : objectMapper.readValue(json, List.class)) {
				list.add(convertMapToRecord((Map) map, dynaClass));
			}
		} catch (IOException e) {
			throw new FrameworkException("JSON数据转换为记录出错！", e);
		}
		return list;
	}

	/**
	 * Map转为记录：值按列的类型转换，另取rowID和checked，其它键被略去
	 */
	public static Record convertMapToRecord(Map dataMap, BasicDynaClass dynaClass) {
		Record record = new Record(dynaClass);
		record.putAll(dataMap);
		return record;
	}
}
