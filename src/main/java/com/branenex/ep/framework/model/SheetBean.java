/*
 * Mutable state for writing one Excel export in batches: the streaming workbook, its current sheet
 * and the next row index. nextRow starts at 0 and changes only through setNextRow.
 */
package com.branenex.ep.framework.model;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * 分批导出Excel时保存的工作簿、工作表和下一行的行号
 */
public class SheetBean {

	private SXSSFWorkbook workbook;

	private Sheet sheet;

	private int nextRow;

	public SXSSFWorkbook getWorkbook() {
		return workbook;
	}

	public void setWorkbook(SXSSFWorkbook workbook) {
		this.workbook = workbook;
	}

	public Sheet getSheet() {
		return sheet;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	public int getNextRow() {
		return nextRow;
	}

	public void setNextRow(int nextRow) {
		this.nextRow = nextRow;
	}
}
