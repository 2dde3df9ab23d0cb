/*
 * Static helpers that look up a DBQuery bean by data set name through ApplicationUtil, and either
 * wrap it in a new ClientDataSet or copy its column metadata.
 */
package com.branenex.ep.common.db;

import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.db.dataset.DBQuery;
import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;
import com.branenex.ep.framework.util.ApplicationUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集工具类：数据集是applicationContext.xml中以数据集名称为id的DBQuery
 */
public class DataSetUtil {

	private DataSetUtil() {
	}

	/**
	 * 按数据集名称创建客户端数据集
	 */
	public static ClientDataSet createClientDataSet(String dsName) {
		// Each call builds a new ClientDataSet with its own records and conditions, while the
		// DBQuery bean and its cached columns are shared.
		return new ClientDataSet((DBQuery) ApplicationUtil.getBean(dsName));
	}

	/**
	 * 取得数据集的列元数据（副本）
	 */
	public static List<DataSetFieldMetaData> getDataSetMetaData(String dsName) {
		List<DataSetFieldMetaData> list = new ArrayList<DataSetFieldMetaData>();
		for (DataSetFieldMetaData md : ((DBQuery) ApplicationUtil.getBean(dsName)).getMetaData()) {
			// The entries are cloned so callers can change them without altering the shared
			// DBQuery's metadata; a shallow clone suffices because every field is a primitive or a
			// String.
			list.add((DataSetFieldMetaData) md.clone());
		}
		return list;
	}
}
