/*
 * Builds xls and PDF exports fully in memory and returns them as input streams over a byte array.
 * The Excel path reuses POIExcelTool's header and row writers on an HSSFWorkbook. The PDF path
 * lays the same captions and field values out as a PdfPTable on a landscape A4 page. Any exception
 * on either path is wrapped in a BaseRunException.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.exception.BaseRunException;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * 导出Excel和PDF的工具类
 */
public class ExportUtil {

	private ExportUtil() {
	}

	/**
	 * 生成Excel（xls）：表头和每个实体（或记录）一行
	 */
	public static InputStream warpDataToExcelStream(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The workbook is written to out and closed before the bytes are copied, so the returned
		// stream holds the whole file.
		try (HSSFWorkbook workbook = new HSSFWorkbook()) {
			Sheet sheet = workbook.createSheet();
			POIExcelTool.writeRows(sheet, dataList, metaData, POIExcelTool.writeHeader(sheet, metaData, 0, 0), 0);
			workbook.write(out);
		} catch (Exception e) {
			throw new BaseRunException("生成Excel文件出错！", e);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * 生成PDF：与Excel相同的表格，字体为配置项pdfFontPath指定的中文字体
	 */
	public static InputStream warpDataToPDFStream(Collection<?> dataList, List<? extends FieldMetaData> metaData) {
		// 表头按行、列位置排列（页面未给出位置时保持原顺序），数据列为有名称的字段
		List<FieldMetaData> header = new ArrayList<FieldMetaData>(metaData);
		// Sorted by rowIndex, then colIndex, because PdfPTable places cells left to right, row by
		// row. Captions have to arrive in that order to land where their spans place them.
		header.sort(Comparator.comparingInt(FieldMetaData::getRowIndex).thenComparingInt(FieldMetaData::getColIndex));
		List<FieldMetaData> columns = new ArrayList<FieldMetaData>();
		for (FieldMetaData md : metaData) {
			// Only named fields produce data cells, so unnamed group captions appear in the header
			// alone.
			if (md.getName() != null && !"".equals(md.getName())) {
				columns.add(md);
			}
		}
		columns.sort(Comparator.comparingInt(FieldMetaData::getColIndex));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Document document = new Document(PageSize.A4.rotate());
		try {
			PdfWriter.getInstance(document, out);
			document.open();
			// The font path comes from the pdfFontPath setting. The font is embedded with
			// Identity-H encoding at size 10, so the file carries its own glyphs.
			Font font = new Font(BaseFont.createFont(ApplicationUtil.getAppConfig().getExtProp("pdfFontPath"),
					BaseFont.IDENTITY_H, BaseFont.EMBEDDED), 10);
			// Each data bean later adds exactly this many cells, which completes one table row.
			PdfPTable table = new PdfPTable(columns.size());
			table.setWidthPercentage(100);
			for (FieldMetaData md : header) {
				PdfPCell cell = new PdfPCell(new Phrase(md.getCaption(), font));
				cell.setColspan(Math.max(1, md.getColSpan()));
				cell.setRowspan(Math.max(1, md.getRowSpan()));
				table.addCell(cell);
			}
			for (Object bean : dataList == null ? new ArrayList<Object>() : dataList) {
				for (FieldMetaData md : columns) {
					Object value = POIExcelTool.getValue(bean, md.getName());
					table.addCell(new Phrase(value == null ? "" : value.toString(), font));
				}
			}
			document.add(table);
			// Closing the document finishes writing into out. It has to happen before toByteArray
			// below, or the bytes would not hold the complete PDF.
			document.close();
		} catch (Exception e) {
			throw new BaseRunException("生成PDF文件出错！", e);
		}
		return new ByteArrayInputStream(out.toByteArray());
	}
}
