package com.branenex.ep.common.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.raqsoft.report.dataset.DataSet;

import java.util.List;

/**
 * 把数据列表包装为报表引擎数据集的工具类
 */
public class PrintUtil2 {

	private PrintUtil2() {
	}

	public static DataSet WrapEntityList2DataSet(List<?> list, String dsName, List<? extends FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static DataSet WrapEntityListChecked2DataSet(List<?> list, String dsName,
			List<? extends FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[export-print]");
	}
}
