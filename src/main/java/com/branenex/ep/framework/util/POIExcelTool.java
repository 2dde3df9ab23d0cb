/*
 * Writes a header and one row per bean into a sheet. The first overload builds a new SXSSFWorkbook
 * in one call; the second builds one in batches and keeps it in a SheetBean. writeHeader returns
 * the first data row, which writeRows takes as its start and advances. The batch overload keeps
 * that row number in the SheetBean between calls. Both writers use hasLayout, so header cells and
 * data cells land in the same columns. ExportUtil also uses writeHeader, writeRows and getValue.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.framework.model.SheetBean;

import java.util.Collection;
import java.util.List;

import org.apache.commons.beanutils.DynaBean;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 流式生成Excel（xlsx）的工具类
 */
public class POIExcelTool {

	private POIExcelTool() {
	}

	/**
	 * 一次生成：表头和全部数据
	 */
	public static SXSSFWorkbook generateExcelData(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		SXSSFWorkbook workbook = new SXSSFWorkbook();
		Sheet sheet = workbook.createSheet();
		writeRows(sheet, dataList, metaData, writeHeader(sheet, metaData, 0, 0), 0);
		return workbook;
	}

	/**
	 * 分批生成：第一批时建工作簿并写表头，每批的数据接在sheetBean记下的下一行
	 */
	public static SXSSFWorkbook generateExcelData(List<Object> dataList, List<? extends FieldMetaData> metaData,
			int startRow, int startCol, SheetBean sheetBean) {
		// Only the first batch, when the SheetBean holds no workbook, creates it and writes the
		// header, so startRow is used only then. startCol must stay the same on every call so that
		// rows line up under the header.
		if (sheetBean.getWorkbook() == null) {
			sheetBean.setWorkbook(new SXSSFWorkbook());
			sheetBean.setSheet(sheetBean.getWorkbook().createSheet());
			sheetBean.setNextRow(writeHeader(sheetBean.getSheet(), metaData, startRow, startCol));
		}
		sheetBean.setNextRow(writeRows(sheetBean.getSheet(), dataList, metaData, sheetBean.getNextRow(), startCol));
		return sheetBean.getWorkbook();
	}

	/**
	 * 页面给出了表头的合并数时，标题按其行列位置排列并合并单元格；否则标题依次排在一行
	 */
	private static boolean hasLayout(List<? extends FieldMetaData> metaData) {
		for (FieldMetaData md : metaData) {
			// A span of 0 means no layout was given for that field. One field with any span above
			// 0 switches the whole header and all data to positioned mode.
			if (md.getRowSpan() > 0 || md.getColSpan() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 写表头，返回数据开始的行号
	 */
	static int writeHeader(Sheet sheet, List<? extends FieldMetaData> metaData, int startRow, int startCol) {
		boolean layout = hasLayout(metaData);
		// At least one header row is assumed even for empty metaData, so data starts no earlier
		// than startRow + 1.
		int end = startRow + 1;
		for (int i = 0; i < metaData.size(); i++) {
			FieldMetaData md = metaData.get(i);
			// Positioned mode uses the field's rowIndex and colIndex. Otherwise field i goes to
			// column startCol + i on startRow.
			int r = startRow + (layout ? md.getRowIndex() : 0), c = startCol + (layout ? md.getColIndex() : i);
			int rs = Math.max(1, md.getRowSpan()), cs = Math.max(1, md.getColSpan());
			// Several captions can share a row in positioned mode, so an existing row is reused
			// and the captions written into it earlier are kept.
			Row row = sheet.getRow(r) == null ? sheet.createRow(r) : sheet.getRow(r);
			row.createCell(c).setCellValue(md.getCaption());
			if (rs > 1 || cs > 1) {
				sheet.addMergedRegion(new CellRangeAddress(r, r + rs - 1, c, c + cs - 1));
			}
			// Tracks the lowest row any caption covers. Example: Total at row 0, column 0 with
			// colSpan 2, plus A and B at row 1, give a merged region over row 0, columns 0 to 1,
			// and a return of startRow + 2.
			end = Math.max(end, r + rs);
		}
		return end;
	}

	/**
	 * 每个实体（或记录）写一行，按字段名取值；返回下一行的行号
	 */
	static int writeRows(Sheet sheet, Collection<?> dataList, List<? extends FieldMetaData> metaData, int rowNum,
			int startCol) {
		boolean layout = hasLayout(metaData);
		for (Object bean : dataList == null ? java.util.Collections.emptyList() : dataList) {
			// Rows are numbered one after another from rowNum: rowNum 2 and three beans fill rows
			// 2 to 4 and return 5.
			Row row = sheet.createRow(rowNum++);
			for (int i = 0; i < metaData.size(); i++) {
				Object value = getValue(bean, metaData.get(i).getName());
				// A null value, including any from an unnamed field, leaves no cell at all.
				if (value != null) {
					Cell cell = row.createCell(startCol + (layout ? metaData.get(i).getColIndex() : i));
					// Numbers become numeric cells through doubleValue, so a long beyond 2^53
					// loses precision. Anything else is written as its toString text.
					if (value instanceof Number) {
						cell.setCellValue(((Number) value).doubleValue());
					} else {
						cell.setCellValue(value.toString());
					}
				}
			}
		}
		return rowNum;
	}

	/**
	 * 按名称取实体（或动态记录）的值；没有名称（合并表头）或取不到时为null
	 */
	public static Object getValue(Object bean, String name) {
		if (name == null || "".equals(name)) {
			return null;
		}
		try {
			// DynaBean records are read by name directly. Other beans go through PropertyUtils, so
			// nested names such as a.b also resolve. Any lookup failure returns null and leaves
			// the cell empty.
			return bean instanceof DynaBean ? ((DynaBean) bean).get(name) : PropertyUtils.getProperty(bean, name);
		} catch (Exception e) {
			return null;
		}
	}
}
