package com.branenex.ep.common.util;

import com.branenex.ep.common.db.dataset.ClientDataSet;
import com.ming.webreport.MRDataSet;

import java.util.List;

/**
 * 把数据列表包装为明宇报表数据集的工具类
 */
public class PrintUtil {

	private PrintUtil() {
	}

	public static MRDataSet WrapEntityList2MRDataSet(List<?> list) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static MRDataSet WrapEntityListChecked2MRDataSet(List<?> list) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static MRDataSet WrapMRDataSet(ClientDataSet dataSet) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static MRDataSet WrapRecord2MRDataSet(ClientDataSet dataSet) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static MRDataSet WrapMRDataSetChecked(ClientDataSet dataSet) {
		throw new UnsupportedOperationException("[export-print]");
	}
}
