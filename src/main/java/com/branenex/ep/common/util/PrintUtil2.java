/*
 * Builds a named report DataSet from a bean list, reusing PrintUtil's field, value and checked
 * helpers. Columns come from the metadata names, skipping null and empty names; only when metaData
 * is null are they taken from the first list element.
 */
package com.branenex.ep.common.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.raqsoft.report.dataset.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 把数据列表包装为报表引擎数据集的工具类
 */
public class PrintUtil2 {

	private PrintUtil2() {
	}

	/**
	 * 列表的全部数据，列为元数据中有名称的字段；没有元数据时为实体的属性
	 */
	public static DataSet WrapEntityList2DataSet(List<?> list, String dsName, List<? extends FieldMetaData> metaData) {
		return wrap(list, dsName, metaData, false);
	}

	/**
	 * 列表中勾选的数据
	 */
	public static DataSet WrapEntityListChecked2DataSet(List<?> list, String dsName,
			List<? extends FieldMetaData> metaData) {
		return wrap(list, dsName, metaData, true);
	}

	private static DataSet wrap(List<?> list, String dsName, List<? extends FieldMetaData> metaData,
			boolean checkedOnly) {
		DataSet ds = new DataSet(dsName);
		List<String> names = new ArrayList<String>();
		// Non-null but empty metaData yields no columns, and each row is then added with no
		// values.
		if (metaData != null) {
			for (FieldMetaData md : metaData) {
				if (md.getName() != null && !"".equals(md.getName())) {
					names.add(md.getName());
				}
			}
		} else if (list != null && !list.isEmpty()) {
			names.addAll(java.util.Arrays.asList(PrintUtil.fieldsOf(list.get(0))));
		}
		String[] fields = names.toArray(new String[0]);
		for (String field : fields) {
			ds.addCol(field);
		}
		// A null list gives a DataSet with columns only and no rows.
		if (list != null) {
			for (Object bean : list) {
				if (!checkedOnly || PrintUtil.isChecked(bean)) {
					ds.addRow(PrintUtil.valuesOf(bean, fields));
				}
			}
		}
		return ds;
	}
}
