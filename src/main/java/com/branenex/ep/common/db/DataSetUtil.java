package com.branenex.ep.common.db;

import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;

import java.util.List;

/**
 * 数据集工具类
 */
public class DataSetUtil {

	private DataSetUtil() {
	}

	/**
	 * 按数据集名称创建客户端数据集
	 */
	public static ClientDataSet createClientDataSet(String dsName) {
		throw new UnsupportedOperationException("[datasets]");
	}

	/**
	 * 取得数据集的列元数据
	 */
	public static List<DataSetFieldMetaData> getDataSetMetaData(String dsName) {
		throw new UnsupportedOperationException("[datasets]");
	}
}
