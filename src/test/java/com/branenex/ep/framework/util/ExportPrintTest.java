/*
 * Checks the export (xls, streamed xlsx, PDF) and print actions of the bookmark manager action and
 * of the example actions. post resets the mock servlet objects, sends an action name with fixed
 * JSON rows plus extra pairs, executes the current uri and returns the response bytes; text
 * flattens the first sheet of a workbook for string comparison. The uri field lets a test switch
 * to another action, and restore resets the shared config flags after every test.
 */
package com.branenex.ep.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branenex.ep.framework.webhelp.action.BookMarkManagerAction;
import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;
import com.raqsoft.report.dataset.DataSet;
import com.raqsoft.report.usermodel.IReport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.sql.DataSource;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.After;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class ExportPrintTest extends StrutsJUnit4TestCase<BookMarkManagerAction> {

	/**
	 * Two rows in dataList, the second marked checked, plus a separate data object with bzbh F09;
	 * each print mode picks a different subset of these.
	 */
	static final String ROWS = "{\"dataList\":[{\"bzbh\":\"F01\",\"bzzt\":\"用户登录\"},"
			+ "{\"bzbh\":\"F02\",\"bzzt\":\"菜单\",\"checked\":\"1\"}],\"data\":{\"bzbh\":\"F09\"}}";

	/**
	 * The shared application config map; changes made by a test persist until restore undoes them.
	 */
	private final Map<String, String> ext = ApplicationUtil.getAppConfig().getExtProp();

	private String uri = "/webhelp/bookMarkManagerAction.action";

	@After
	public void restore() {
		ext.put("pageMetaData", "false");
		ext.put("toExcelStreamMode", "false");
		ext.put("reportLimit", "");
	}

	private byte[] post(String action, String... params) throws Exception {
		// Fresh request and response on every call, so parameters and headers from an earlier post
		// are gone.
		initServletMockObjects();
		request.setParameter("action", action);
		request.setParameter("dataWrap.jsonData", ROWS);
		for (int i = 0; i < params.length; i += 2) {
			// "User-Agent" is the only name sent as a header; every other pair becomes a
			// parameter.
			if (params[i].equals("User-Agent")) {
				request.addHeader(params[i], params[i + 1]);
			} else {
				request.setParameter(params[i], params[i + 1]);
			}
		}
		executeAction(uri);
		return response.getContentAsByteArray();
	}

	static String text(byte[] excel) throws Exception {
		StringBuilder sb = new StringBuilder();
		// WorkbookFactory accepts both xls and xlsx; each row of the first sheet is appended as a
		// list, giving strings such as "[bzzt, bzbh][用户登录, F01]".
		for (Row row : WorkbookFactory.create(new ByteArrayInputStream(excel)).getSheetAt(0)) {
			List<String> cells = new ArrayList<String>();
			for (Cell cell : row) {
				cells.add(cell.toString());
			}
			sb.append(cells);
		}
		return sb.toString();
	}

	@Test
	public void toExcelAnswersTheChosenColumnsAsXls() throws Exception {
		// Columns come out in the order of exportColumns, bzzt before bzbh.
		byte[] xls = post("toExcel", "exportColumns", "bzzt;bzbh", "User-Agent", "Mozilla/5.0 Firefox/115.0");
		// For this Firefox agent the file name arrives as an RFC 2047 encoded word; the xlsx
		// export later uses percent-encoding.
		assertEquals("attachment;filename==?utf-8?B?5a+85Ye655qE5paH5Lu2Lnhscw==?=", response.getHeader("Content-Disposition"));
		assertEquals("[bzzt, bzbh][用户登录, F01][菜单, F02]", text(xls));
		ext.put("pageMetaData", "true");
		// With pageMetaData on, exportColumns is a JSON header layout: a caption spanning two
		// columns on row 0, then two leaf columns on row 1; the leaf without colIndex comes out
		// before the one at colIndex 1.
		xls = post("toExcel", "exportColumns", "[{'name':'','caption':'书签','rowSpan':1,'colSpan':2},"
				+ "{'name':'bzzt','caption':'主题','rowIndex':1,'colIndex':1,'rowSpan':1,'colSpan':1},"
				+ "{'name':'bzbh','caption':'编号','rowIndex':1,'rowSpan':1,'colSpan':1}]");
		assertEquals("[书签][编号, 主题][F01, 用户登录][F02, 菜单]", text(xls));
		// The colSpan of 2 on the first header row becomes merged region A1:B1.
		assertEquals("A1:B1", WorkbookFactory.create(new ByteArrayInputStream(xls)).getSheetAt(0).getMergedRegion(0)
				.formatAsString());
	}

	@Test
	public void exportDialogWithPageMetaDataListsEveryColumnWhenThePageSentNone() throws Exception {
		ext.put("pageMetaData", "true");
		// With pageMetaData on and no columns sent by the page, the export dialog metadata lists 5
		// columns.
		assertEquals(5, new BookMarkManagerAction().getExportMetaData().size());
	}

	/**
	 * Each call of the paging hook adds one bookmark numbered by count and asks for another page
	 * while count is below 3, so counts 1, 2 and 3 yield P1, P2 and P3.
	 */
	public static class PagedAction extends BookMarkManagerAction {
		@Override
		protected boolean getExportLargeDataList(int count, Collection dataList) {
			T_EP_SYS_HELP_BOOKMARK bookmark = new T_EP_SYS_HELP_BOOKMARK();
			bookmark.setBzbh("P" + count);
			dataList.add(bookmark);
			return count < 3;
		}
	}

	@Test
	public void streamModeAnswersXlsxAndLargeDataPageByPage() throws Exception {
		PagedAction paged = new PagedAction();
		// Without stream mode the large-data export is refused with an action error.
		assertEquals("error", paged.toExcelLargeData());
		assertEquals("[不支持大数据量Excel导出！]", paged.getActionErrors().toString());
		ext.put("toExcelStreamMode", "true");
		paged.setExportColumns("bzbh");
		// In stream mode the result is toExcelStream and the workbook is left on the value stack
		// for the result to write.
		assertEquals("toExcelStream", paged.toExcelLargeData());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((SXSSFWorkbook) ActionContext.getContext().getValueStack().findValue("workbook")).write(out);
		assertEquals("[bzbh][P1][P2][P3]", text(out.toByteArray()));
		// Stream mode also makes plain toExcel answer xlsx.
		byte[] xlsx = post("toExcel", "exportColumns", "bzbh");
		assertEquals("attachment;filename=%E5%AF%BC%E5%87%BA%E7%9A%84%E6%96%87%E4%BB%B6.xlsx",
				response.getHeader("Content-Disposition"));
		assertEquals("[bzbh][F01][F02]", text(xlsx));
	}

	@Test
	public void largeDataExportOfTheExampleReadsEveryPageOfItsDataSet() throws Exception {
		// Rows go in out of order; with sorting on BZBS and two rows a page the export must read
		// two pages to give L1, L2, L3.
		insert("('L3', 'big'), ('L1', 'big'), ('L2', 'big')");
		ext.put("toExcelStreamMode", "true");
		uri = "/example/bookmarkAjax.action";
		byte[] xlsx = post("toExcelLargeData", "exportColumns", "BZBS", "dataWrap.jsonData",
				"{\"query\":{\"RYBS\":\"big\"},\"sortString\":\"BZBS\",\"pageInfo\":{\"rowOfPage\":2}}");
		assertEquals("[BZBS][L1][L2][L3]", text(xlsx));
	}

	@Test
	public void toPDFHoldsTheTableInChinese() throws Exception {
		String text = new PdfTextExtractor(new PdfReader(post("toPDF", "exportColumns", "bzbh;bzzt"))).getTextFromPage(1);
		assertTrue(text, text.contains("用户登录") && text.contains("F02"));
	}

	/** 打印后报表中各数据集的名称和bzbh列 */
	private String printed(String action, String... params) throws Exception {
		// Appends the report template parameters to the caller's pairs.
		String[] all = Arrays.copyOf(params, params.length + 2);
		all[params.length] = "reportName";
		all[params.length + 1] = "/reports/bookmark.raq";
		post(action, all);
		String key = (String) findValueAfterExecute("reportKey");
		// The key is the template file name followed by digits, and the report object is stored
		// under that key as a request attribute.
		assertTrue(key, key.matches("bookmark\\.raq\\d+"));
		StringBuilder sb = new StringBuilder();
		for (DataSet ds : ((IReport) request.getAttribute(key)).getDataSets()) {
			List<Object> bzbh = new ArrayList<Object>();
			for (Object[] row : ds.getRows()) {
				// The bzbh column is located by name in each data set, so the row order of its
				// columns does not matter.
				bzbh.add(row[ds.getColNames().indexOf("bzbh")]);
			}
			sb.append(ds.getName()).append(bzbh);
		}
		return sb.toString();
	}

	@Test
	public void printFlagsPutTheirRowsInTheReport() throws Exception {
		// Action and expected pairs: print takes all rows, printData the data object, printSingle
		// the first row, printChecked the checked row.
		String[] cases = { "print", "ds[F01, F02]", "printData", "ds[F09]", "printSingle", "ds[F01]", "printChecked",
				"ds[F02]" };
		for (int i = 0; i < cases.length; i += 2) {
			assertEquals(cases[i], cases[i + 1], printed(cases[i], "reportDSName", "ds"));
		}
		uri = "/example/bookmarkCustom.action";
		// printMulti of the custom example fills two data sets, all rows and only the checked row.
		assertEquals("bookmark[c1, c2]checkedBookmark[c2]", printed("printMulti", "dataWrap.dataSize", "2",
				"dataWrap.dataList[0].bzbh", "c1", "dataWrap.dataList[1].bzbh", "c2", "dataWrap.dataList[1].checked", "1"));
	}

	private static void insert(String rows) {
		// rows is appended after VALUES as one or more parenthesised (BZBS, RYBS) pairs.
		new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource"))
				.update("INSERT INTO T_EP_SYS_HELP_BOOKMARK (BZBS, RYBS) VALUES " + rows);
	}

	private String report(String action, String... params) throws Exception {
		post(action, params);
		// Ming printing forwards to print.jsp and leaves the report text on the value stack as
		// mingReportData.
		assertEquals("/framework/common/print.jsp", response.getForwardedUrl());
		return (String) findValueAfterExecute("mingReportData");
	}

	@Test
	public void fullExportsHoldEveryRecordUnpaged() throws Exception {
		insert("('x1', 'ex'), ('x2', 'ex'), ('x3', 'ex')");
		uri = "/example/bookmarkAjax.action";
		// One row a page, yet the full exports below still hold all three records.
		String page = "{\"query\":{\"RYBS\":\"ex\"},\"sortString\":\"BZBS\",\"pageInfo\":{\"rowOfPage\":1}}";
		assertEquals("[BZBS][x1][x2][x3]", text(post("toExcelFull", "dataWrap.jsonData", page, "exportColumns", "BZBS")));
		String pdf = new PdfTextExtractor(new PdfReader(post("toPDFFull", "dataWrap.jsonData", page))).getTextFromPage(1);
		assertTrue(pdf, pdf.contains("x1") && pdf.contains("x3"));
	}

	@Test
	public void mingPrintOfTheExamplesBindsTheirData() throws Exception {
		uri = "/example/bookmarkAjax.action";
		String rows = "{\"dataList\":[{\"BZBS\":\"m1\",\"RYBS\":\"ex\"},{\"BZBS\":\"m2\",\"checked\":\"1\"}]}";
		// printMingChecked binds only the checked row; fields it does not carry print as empty
		// cells.
		assertEquals("report: r/bm.mrf\ndataset: bm\nBZBS\tRYBS\tBZBH\tBZZT\tGLWJ\tZTCD\nm2\t\t\t\t\t\n",
				report("printMingChecked", "dataWrap.jsonData", rows, "reportName", "/r/bm.mrf", "reportDSName", "bm"));
		String multi = report("printMulti", "dataWrap.jsonData", rows, "reportName", "/r/bm.mrf");
		assertTrue(multi, multi.contains("dataset: bookmark\nBZBS\tRYBS\tBZBH\tBZZT\tGLWJ\tZTCD\nm1\tex\t\t\t\t\nm2")
				&& multi.contains("dataset: allBookmark") && multi.endsWith("relation: bookmark.RYBS -> RYBS\n"));
		insert("('m9', 'ep')");
		uri = "/example/bookmarkClient.action";
		// The client example builds its data from a database query on BZBS rather than from posted
		// rows.
		multi = report("printMulti", "reportName", "/r/bm.mrf", "dataWrap.query.BZBS", "m9");
		assertTrue(multi, multi.contains("ZTCD\nm9\tep\t\t\t\t\ndataset: allBookmark"));
		uri = "/example/bookmarkCustom.action";
		multi = report("printMing", "reportName", "/r/bm.mrf", "dataWrap.dataSize", "2", "dataWrap.dataList[0].bzbs", "c1",
				"dataWrap.dataList[1].bzbs", "c2", "dataWrap.dataList[1].checked", "1");
		assertTrue(multi, multi.endsWith("dataset: checkedBookmark\nbzbh\tbzbs\tbzzt\tglwj\trybs\n\tc2\t\t\t\nrelation: bookmark.bzbs -> bzbs\n"));
	}

	@Test
	public void printWithoutTemplateFailsAndLargeReportIsLogged() throws Exception {
		// No reportName is sent, so print fails; setExecuteResult(false) stops the result from
		// rendering so the error can be read from the stack.
		request.setParameter("action", "print");
		ActionProxy proxy = getActionProxy("/webhelp/bookMarkManagerAction.action");
		proxy.setExecuteResult(false);
		assertEquals("error", proxy.execute());
		String message = proxy.getInvocation().getStack().findString("exception.message");
		assertTrue(message, message.contains("没有设置打印模板！"));
		List<LogRecord> logged = new ArrayList<LogRecord>();
		Logger log = Logger.getLogger("hy.report");
		Handler handler = new Handler() {
			public void publish(LogRecord r) {
				logged.add(r);
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// FINE lets the record through; with reportLimit 9 the printed report's 10 cells produce
		// exactly one record.
		log.setLevel(Level.FINE);
		log.addHandler(handler);
		ext.put("reportLimit", "9");
		post("print", "reportName", "/reports/bookmark.raq", "reportDSName", "ds");
		log.removeHandler(handler);
		assertEquals(1, logged.size());
		assertTrue(logged.get(0).getMessage(), logged.get(0).getMessage().endsWith("打印的报表单元格数为:10"));
	}
}
