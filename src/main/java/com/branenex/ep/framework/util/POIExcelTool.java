package com.branenex.ep.framework.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.framework.model.SheetBean;

import java.util.Collection;
import java.util.List;

import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 流式生成Excel（xlsx）的工具类
 */
public class POIExcelTool {

	private POIExcelTool() {
	}

	public static SXSSFWorkbook generateExcelData(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		throw new UnsupportedOperationException("[export-print]");
	}

	public static SXSSFWorkbook generateExcelData(List<Object> dataList, List<? extends FieldMetaData> metaData,
			int startRow, int startCol, SheetBean sheetBean) {
		throw new UnsupportedOperationException("[export-print]");
	}
}
