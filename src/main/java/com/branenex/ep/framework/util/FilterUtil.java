package com.branenex.ep.framework.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;

import java.util.List;

/**
 * 自定义查询条件工具类
 */
public class FilterUtil {

	private FilterUtil() {
	}

	public static List<FieldMetaData> genCondColumnDrops(List<FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[services]");
	}

	public static void setExtAttrFromMeta(T_EP_SYS_CQ_COND_DEF cond, List<FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[services]");
	}

	public static String genWhereSqlClause(List<FieldMetaData> metaData, List<T_EP_SYS_CQ_COND_DEF> condList) {
		throw new UnsupportedOperationException("[services]");
	}

	public static List<T_EP_SYS_CQ_COND_DEF> dealOriginalSql(String whereSqlClause) {
		throw new UnsupportedOperationException("[services]");
	}
}
