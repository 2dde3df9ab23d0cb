package com.branenex.ep.framework.util;

import com.branenex.ep.common.model.FieldMetaData;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;

/**
 * 导出Excel和PDF的工具类
 */
public class ExportUtil {

	private ExportUtil() {
	}

	public static InputStream warpDataToExcelStream(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static InputStream warpDataToPDFStream(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[export-print]");
	}
}
