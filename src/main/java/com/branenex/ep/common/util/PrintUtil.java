/*
 * Wraps bean lists and ClientDataSet records as MRDataSet objects for the report engine. Every
 * public method funnels into wrap, which adds the field names as columns first and then one row
 * per element, or only the rows whose checked value is "1". With a ClientDataSet, field names come
 * from its query columns; otherwise they come from the first list element, as DynaBean property
 * names or entity field metadata. Values are read by name through POIExcelTool.getValue. fieldsOf,
 * valuesOf and isChecked are package-visible and reused by PrintUtil2.
 */
package com.branenex.ep.common.util;

import com.branenex.ep.common.db.Column;
import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.meta.EntityFieldMetaData;
import com.branenex.ep.common.meta.EntityMetaDataUtil;
import com.branenex.ep.framework.util.POIExcelTool;
import com.ming.webreport.MRDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.DynaProperty;

/**
 * 把数据列表包装为明宇报表数据集的工具类
 */
public class PrintUtil {

	private PrintUtil() {
	}

	/**
	 * 实体（或记录）列表的全部数据
	 */
	public static MRDataSet WrapEntityList2MRDataSet(List<?> list) {
		return wrap(list, null, false);
	}

	/**
	 * 实体（或记录）列表中勾选的数据
	 */
	public static MRDataSet WrapEntityListChecked2MRDataSet(List<?> list) {
		return wrap(list, null, true);
	}

	/**
	 * 数据集的全部记录
	 */
	public static MRDataSet WrapMRDataSet(ClientDataSet dataSet) {
		return wrap(dataSet.getDataList(), columnsOf(dataSet), false);
	}

	/**
	 * 数据集的第一条记录
	 */
	public static MRDataSet WrapRecord2MRDataSet(ClientDataSet dataSet) {
		List<Record> list = dataSet.getDataList();
		// subList(0, 1) keeps only the first record; an empty list is passed on as is, giving
		// columns but no rows.
		return wrap(list.isEmpty() ? list : list.subList(0, 1), columnsOf(dataSet), false);
	}

	/**
	 * 数据集中勾选的记录
	 */
	public static MRDataSet WrapMRDataSetChecked(ClientDataSet dataSet) {
		return wrap(dataSet.getDataList(), columnsOf(dataSet), true);
	}

	private static MRDataSet wrap(List<?> list, String[] fields, boolean checkedOnly) {
		MRDataSet ds = new MRDataSet();
		// A null list is treated as empty, so the result has no rows.
		list = list == null ? Collections.emptyList() : list;
		// Without column names, the first element decides the fields for every row, and other
		// elements are read by those same names. An empty list gives no fields.
		fields = fields != null ? fields : list.isEmpty() ? new String[0] : fieldsOf(list.get(0));
		for (String field : fields) {
			ds.addField(field);
		}
		for (Object bean : list) {
			if (!checkedOnly || isChecked(bean)) {
				ds.addRow(valuesOf(bean, fields));
			}
		}
		return ds;
	}

	private static String[] columnsOf(ClientDataSet dataSet) {
		Column[] columns = dataSet.getQuery().getColumns();
		String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			names[i] = columns[i].getName();
		}
		return names;
	}

	/**
	 * 实体的属性名（BaseBean的除外），或动态记录的列名
	 */
	static String[] fieldsOf(Object bean) {
		List<String> names = new ArrayList<String>();
		if (bean instanceof DynaBean) {
			for (DynaProperty p : ((DynaBean) bean).getDynaClass().getDynaProperties()) {
				names.add(p.getName());
			}
		} else {
			// Entity field names are looked up by the bean's fully qualified class name.
			for (EntityFieldMetaData f : EntityMetaDataUtil.getEntityMetaData(bean.getClass().getName()).getFieldList()) {
				names.add(f.getName());
			}
		}
		return names.toArray(new String[0]);
	}

	/**
	 * 按名称取实体（或动态记录）的各个值，取不到的为null
	 */
	static Object[] valuesOf(Object bean, String[] names) {
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = POIExcelTool.getValue(bean, names[i]);
		}
		return values;
	}

	/**
	 * 是否勾选（checked为"1"）
	 */
	static boolean isChecked(Object bean) {
		// String.valueOf turns a missing value into "null", so that bean counts as unchecked.
		// Integer 1 and string "1" both give "1" and count as checked.
		return "1".equals(String.valueOf(valuesOf(bean, new String[] { "checked" })[0]));
	}
}
