/*
 * Integration tests that run the bookmark example actions through Struts against the real data
 * source, checking how the Ajax, client and custom data-set wraps query, page, sort, diff and
 * store rows of T_EP_SYS_HELP_BOOKMARK. Tests that touch the table seed rows under their own RYBS
 * value (j1, j2, j3, j5, j6) so they do not read each other's rows. The helpers seed rows, read
 * the table back as BZBS:BZZT strings, run an action from request parameters without rendering, or
 * post JSON and parse the JSON reply.
 */
package com.branenex.ep.example.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.branenex.ep.common.db.Record;
import com.branenex.ep.common.db.dataset.DataSetFieldMetaData;
import com.branenex.ep.common.model.FieldMetaData;
import com.branenex.ep.common.util.Base64Util;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataSetWrap;
import com.branenex.ep.framework.ui.struts2.model.ClientDataSetWrap;
import com.branenex.ep.framework.ui.struts2.model.CustomDataSetWrap;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.opensymphony.xwork2.ActionProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class BookmarkExampleTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * Built from the application's dataSource bean, so seeded rows land in the database the
	 * actions read.
	 */
	private final JdbcTemplate jdbc = new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource"));

	/**
	 * Arguments after rybs alternate BZBS and BZZT, e.g. insert("j1", "j1a", "a", "j1b", "bbb")
	 * adds two rows; an odd count throws ArrayIndexOutOfBoundsException on the last pair.
	 */
	private void insert(String rybs, String... bzbsAndBzzt) {
		for (int i = 0; i < bzbsAndBzzt.length; i += 2) {
			jdbc.update("INSERT INTO T_EP_SYS_HELP_BOOKMARK (BZBS, RYBS, BZZT) VALUES (?, ?, ?)", bzbsAndBzzt[i], rybs,
					bzbsAndBzzt[i + 1]);
		}
	}

	/**
	 * COALESCE turns a null BZZT into empty text, so a row without a subject reads as "j3c:"
	 * instead of null; ordering by BZBS makes the result comparable with a fixed list.
	 */
	private List<String> table(String rybs) {
		return jdbc.queryForList("SELECT BZBS || ':' || COALESCE(BZZT, '') FROM T_EP_SYS_HELP_BOOKMARK WHERE RYBS = ? ORDER BY BZBS",
				String.class, rybs);
	}

	/** 以请求参数（名、值交替）执行Action，不执行结果 */
	private Object run(String uri, String... params) throws Exception {
		// Clears parameters left by an earlier request in the same test, since several tests run
		// more than one request in a row.
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		ActionProxy proxy = getActionProxy(uri);
		// Stops after the action method, so the action object can be inspected without rendering a
		// result.
		proxy.setExecuteResult(false);
		proxy.execute();
		return proxy.getAction();
	}

	private Map<?, ?> ajax(String action, String json) throws Exception {
		request.setParameter("action", action);
		request.setParameter("dataWrap.jsonData", json);
		// executeAction also runs the result, so what is parsed here is the JSON text a browser
		// would receive.
		return new ObjectMapper().readValue(executeAction("/example/bookmarkAjax.action"), Map.class);
	}

	/**
	 * Collects one key from each element in order; the elements are cast to Map, which the Records
	 * returned by the data wraps satisfy.
	 */
	private static List<Object> values(Object list, String name) {
		List<Object> values = new ArrayList<Object>();
		for (Object map : (List<?>) list) {
			values.add(((Map<?, ?>) map).get(name));
		}
		return values;
	}

	@Test
	public void retrieveNarrowsOrdersAndPagesAndLeavesOutUnknownNames() throws Exception {
		// Four rows under j1; RYBS j1 with BZBS greater than j1a leaves j1b, j1c and j1d.
		insert("j1", "j1a", "a", "j1b", "bbb", "j1c", "cc", "j1d", "dd");
		// The key "1=1 OR RYBS" and the sort entry "DROP TABLE T" are not column names and must be
		// left out; the expected order matches ZTCD being the BZZT length: bbb (3) first, then cc
		// and dd tie at 2 and BZBS desc puts j1d before j1c, and rowOfPage 2 keeps j1b and j1d.
		Map<?, ?> dw = (Map<?, ?>) ((Map<?, ?>) ajax("retrieve", "{\"query\":{\"RYBS\":\"j1\",\"BZBS_>\":\"j1a\","
				+ "\"1=1 OR RYBS\":\"x\"},\"sortString\":\"ZTCD desc;BZBS desc;DROP TABLE T\",\"pageInfo\":{\"rowOfPage\":2}}")
				.get("dataWraps")).get("dataWrap");
		List<?> records = (List<?>) dw.get("formDataList");
		assertEquals(Arrays.asList("j1b", "j1d"), values(records, "BZBS"));
		// rowID numbers the returned rows from 1 within the page.
		assertEquals(Arrays.asList(1, 2), values(records, "rowID"));
		assertTrue(((Map<?, ?>) records.get(0)).containsKey("checked"));
		// totalRowCount counts all 3 matches, not just the 2 on the page.
		assertEquals(3, ((Map<?, ?>) dw.get("pageInfo")).get("totalRowCount"));
	}

	@Test
	public void updateWritesTheDifferenceOfDataListAndOriDataListByRowId() throws Exception {
		insert("j2", "j2a", "a", "j2b", "b", "j2d", "d");
		// Rows are matched by rowID between oriDataList and dataList: rowID 2 is only in
		// oriDataList, so deleted; rowID -1 is only in dataList, so inserted; rowID 1 changes BZZT
		// from a to a2, so updated; rowID 3 differs only in ZTCD and checked, which the test
		// expects not to count as a change.
		Map<?, ?> out = ajax("update", "{\"needUpdate\":\"Y\",\"oriDataList\":[{\"rowID\":1,\"BZBS\":\"j2a\",\"RYBS\":\"j2\","
				+ "\"BZZT\":\"a\"},{\"rowID\":2,\"BZBS\":\"j2b\"},{\"rowID\":3,\"BZBS\":\"j2d\",\"RYBS\":\"j2\",\"BZZT\":\"d\"}],"
				+ "\"dataList\":[{\"rowID\":1,\"BZBS\":\"j2a\",\"RYBS\":\"j2\",\"BZZT\":\"a2\"},{\"rowID\":3,\"BZBS\":\"j2d\","
				+ "\"RYBS\":\"j2\",\"BZZT\":\"d\",\"ZTCD\":9,\"checked\":\"1\"},{\"rowID\":-1,\"BZBS\":\"j2c\",\"RYBS\":\"j2\","
				+ "\"BZZT\":\"c\"}]}");
		Map<?, ?> dw = (Map<?, ?>) ((Map<?, ?>) out.get("dataWraps")).get("dataWrap");
		assertEquals(Arrays.asList("j2b"), values(dw.get("deleteList"), "BZBS"));
		assertEquals(Arrays.asList("j2c"), values(dw.get("insertList"), "BZBS"));
		assertEquals(Arrays.asList("j2a"), values(dw.get("updateList"), "BZBS"));
		assertEquals("3", ((Map<?, ?>) out.get("parameters")).get("count"));
		// j2b is gone, j2c exists, j2a holds a2 and j2d keeps d despite its posted ZTCD of 9.
		assertEquals(Arrays.asList("j2a:a2", "j2c:c", "j2d:d"), table("j2"));

		// The add action yields a blank record with a negative rowID, held as the only row of the
		// wrap's client data set.
		AjaxDataSetWrap wrap = ((BookmarkAjaxAction) run("/example/bookmarkAjax.action", "action", "add")).getDataWrap();
		Record added = wrap.getData();
		assertNull(added.get("BZBS"));
		assertTrue(added.getInt("rowID") < 0);
		assertEquals(Arrays.asList(added), wrap.getClientDataSet().getDataList());
	}

	@Test
	public void clientDataSetActionRetrievesAddsRemovesCheckedAndUpdates() throws Exception {
		insert("j3", "j3a", "a", "j3b", "b");
		String uri = "/example/bookmarkClient.action";
		// Query and sort arrive as nested request parameters, dataWrap.query.RYBS and
		// dataWrap.sortString.
		ClientDataSetWrap dw = ((BookmarkClientAction) run(uri, "action", "retrieve", "dataWrap.query.RYBS", "j3",
				"dataWrap.sortString", "BZBS")).getDataWrap();
		assertEquals(Arrays.asList("j3a", "j3b"), values(dw.getDataList(), "BZBS"));
		// The deflated cache text holds the fetched rows; posting it back lets later requests
		// restore the original list to compare against.
		String cache = dw.getDeflatedCacheData();
		// Two posted rows: row 1 with BZBS j3a edited to BZZT a2, row 2 checked; slots 1, 17, 19,
		// 20 and 21 are overwritten below by index.
		String[] rows = { "action", "remove", "dataWrap.dsName", "EP_SYS_HELP_BOOKMARK", "dataWrap.dataSize", "2",
				"dataWrap.deflatedCacheData", cache, "dataWrap.dataList[0].rowID", "1", "dataWrap.dataList[0].BZBS", "j3a",
				"dataWrap.dataList[0].RYBS", "j3", "dataWrap.dataList[0].BZZT", "a2", "dataWrap.dataList[1].rowID", "2",
				"dataWrap.dataList[1].BZBS", "j3b", "dataWrap.dataList[1].checked", "1" };
		// remove leaves only the unchecked row in the returned list.
		assertEquals(Arrays.asList("j3a"), values(((BookmarkClientAction) run(uri, rows)).getDataWrap().getDataList(), "BZBS"));
		rows[1] = "add";
		// add appends a new row after the two posted ones, giving 3.
		List<Record> added = ((BookmarkClientAction) run(uri, rows)).getDataWrap().getDataList();
		assertEquals(3, added.size());
		assertTrue(added.get(2).getInt("rowID") < 0);
		rows[1] = "update";
		// The second row becomes a new row: rowID -5, BZBS j3c, and its checked pair is replaced
		// by RYBS j3.
		rows[17] = "-5";
		rows[19] = "j3c";
		rows[20] = "dataWrap.dataList[1].RYBS";
		rows[21] = "j3";
		run(uri, rows);
		// Against the cached j3a and j3b: j3a is updated to a2, j3b is no longer posted and is
		// gone, and j3c is stored with a null BZZT shown as empty.
		assertEquals(Arrays.asList("j3a:a2", "j3c:"), table("j3"));
	}

	@Test
	public void addGivesARowIdBelowEveryPostedOne() throws Exception {
		List<Record> rows = ((BookmarkClientAction) run("/example/bookmarkClient.action", "action", "add", "dataWrap.dsName",
				"EP_SYS_HELP_BOOKMARK", "dataWrap.dataSize", "2", "dataWrap.dataList[0].rowID", "1",
				"dataWrap.dataList[1].rowID", "-3")).getDataWrap().getDataList();
		// The posted rowIDs are 1 and -3; the new row gets -4, one below the lowest, so it matches
		// neither.
		assertEquals(Arrays.asList(1, -3, -4), values(rows, "rowID"));
	}

	@Test
	public void customDataSetWrapComparesPostedBeansWithTheInitialList() throws Exception {
		CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK> initial = new CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK>();
		List<T_EP_SYS_HELP_BOOKMARK> beans = new ArrayList<T_EP_SYS_HELP_BOOKMARK>();
		for (String bzbs : new String[] { "a", "b", "c" }) {
			beans.add(new T_EP_SYS_HELP_BOOKMARK());
			beans.get(beans.size() - 1).setBzbs(bzbs);
		}
		initial.setDataList(beans);
		// The initial list a, b, c travels as deflated cache text; a at rowId 1 only gains checked
		// and an empty glwj, which must not count as a change; c gets a new bzzt, so updated; n
		// has no rowId, so inserted; b at rowId 2 is not posted, so deleted.
		CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK> dw = ((BookmarkCustomAction) run("/example/bookmarkCustom.action",
				"action", "compare", "dataWrap.dataSize", "3", "dataWrap.deflatedCacheData", initial.getDeflatedCacheData(),
				"dataWrap.dataList[0].rowId", "1", "dataWrap.dataList[0].bzbs", "a", "dataWrap.dataList[0].checked", "1", "dataWrap.dataList[0].glwj", "",
				"dataWrap.dataList[1].rowId", "3", "dataWrap.dataList[1].bzbs", "c", "dataWrap.dataList[1].bzzt", "新",
				"dataWrap.dataList[2].bzbs", "n")).getDataWrap();
		assertEquals("n", dw.getInsertList().get(0).getBzbs());
		assertEquals("c", dw.getUpdateList().get(0).getBzbs());
		assertEquals("b", dw.getDeleteList().get(0).getBzbs());
		assertEquals(3, dw.getInsertList().size() + dw.getUpdateList().size() + dw.getDeleteList().size());
	}

	@Test
	public void deflatedCacheDataBringsBackEqualRecords() throws Exception {
		// j5a has a non-ASCII subject and j5b a null one, so the round trip covers both.
		insert("j5", "j5a", "主题", "j5b", null);
		ClientDataSetWrap out = new ClientDataSetWrap();
		out.setDsName("EP_SYS_HELP_BOOKMARK");
		out.getQuery().put("RYBS", "j5");
		out.executeQuery(new Object[0], false);
		ClientDataSetWrap back = new ClientDataSetWrap();
		back.setDsName("EP_SYS_HELP_BOOKMARK");
		// back is a fresh wrap whose original list comes only from the cache text.
		back.setDeflatedCacheData(out.getDeflatedCacheData());
		assertEquals(2, back.getDataSet().getDSOriDataList().size());
		assertEquals(out.getDataSet().getDSOriDataList(), back.getDataSet().getDSOriDataList());
		// 缓冲记录中其他类的对象不被还原
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A serialized list holding a java.io.File, zipped and Base64 encoded, must be refused on
		// restore with a FrameworkException naming that class.
		new ObjectOutputStream(bytes).writeObject(new ArrayList<Object>(Arrays.asList(new File("a.txt"))));
		try {
			back.setDeflatedCacheData(Base64Util.zipAndEncode64(bytes.toByteArray()));
			fail();
		} catch (FrameworkException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("java.io.File"));
		}
		// The refused restore leaves the list restored earlier unchanged.
		assertEquals(out.getDataSet().getDSOriDataList(), back.getDataSet().getDSOriDataList());
	}

	@Test
	public void metaDataGivesJavaTypesSoThatTypedQueryValuesWork() throws Exception {
		// Subjects of 9 and 10 characters; ZTCD_egt 10 keeps only j6b, which works only if the
		// text 10 is converted to the BigDecimal type the metadata reports.
		insert("j6", "j6a", "123456789", "j6b", "1234567890");
		List<? extends FieldMetaData> ajax = ((BookmarkAjaxAction) run("/example/bookmarkAjax.action", "action", "export"))
				.getMetaData("dataWrap");
		BookmarkClientAction client = (BookmarkClientAction) run("/example/bookmarkClient.action", "action", "retrieve",
				"dataWrap.query.RYBS", "j6", "dataWrap.query.ZTCD_egt", "10");
		for (List<? extends FieldMetaData> md : Arrays.asList(ajax, client.getDataWrap().getMetaData())) {
			// Both the Ajax export metadata and the client wrap metadata must list 6 fields: an id
			// field of type String first and ZTCD, a non-updatable BigDecimal, last.
			assertEquals(6, md.size());
			assertEquals("ZTCD", md.get(5).getName());
			assertEquals("java.lang.String", md.get(0).getType());
			assertEquals("java.math.BigDecimal", md.get(5).getType());
			assertTrue(((DataSetFieldMetaData) md.get(0)).isIdFlag() && !((DataSetFieldMetaData) md.get(5)).isUpdatable());
		}
		assertEquals(Arrays.asList("j6b"), values(client.getDataWrap().getDataList(), "BZBS"));
	}
}
