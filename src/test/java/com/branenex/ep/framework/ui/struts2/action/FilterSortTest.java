/*
 * Drives the filter-scheme, filter-condition and sort methods of the bookmark Ajax example through
 * Struts. run clears the request, sets the action name and parameter pairs, and installs one
 * session map shared by every request of a test, so a UserView put there is seen by each call.
 * Results are read from getters on the returned action or, through stack, from values the action
 * puts on the value stack under names such as __filterSchemaList.
 */
package com.branenex.ep.framework.ui.struts2.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branenex.ep.common.db.Record;
import com.branenex.ep.example.action.BookmarkAjaxAction;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.util.XssUtil;
import com.branenex.ep.framework.view.UserView;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND;
import com.emms.comp.entity.xt.T_EP_SYS_CQ_COND_DEF;
import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionProxy;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class FilterSortTest extends StrutsJUnit4TestCase<BookmarkAjaxAction> {

	/**
	 * JUnit creates a new instance per test, so each test starts with an empty session.
	 */
	private final Map<String, Object> session = new HashMap<String, Object>();

	/** 以请求参数（名、值交替）执行示例Action的方法，不执行结果 */
	private BookmarkAjaxAction run(String action, String... params) throws Exception {
		request.removeAllParameters();
		request.setParameter("action", action);
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		ActionProxy proxy = getActionProxy("/example/bookmarkAjax.action");
		proxy.setExecuteResult(false);
		// Sets the shared map as the session before execution, so the UserView a test stores is
		// visible to the action.
		proxy.getInvocation().getInvocationContext().setSession(session);
		proxy.execute();
		return (BookmarkAjaxAction) proxy.getAction();
	}

	private static Object stack(String name) {
		// Reads the value stack of the ActionContext left by the last run call.
		return ActionContext.getContext().getValueStack().findValue(name);
	}

	private static List<Object> values(List<?> beans, String name) throws Exception {
		List<Object> values = new ArrayList<Object>();
		for (Object bean : beans) {
			// PropertyUtils also reads Map keys, so Records work as well as entity beans.
			values.add(PropertyUtils.getProperty(bean, name));
		}
		return values;
	}

	@Test
	public void schemesAndTheirConditionsAreEditedStoredAndReadBack() throws Exception {
		UserView user = new UserView();
		// Person s1 becomes the owner (RYBS) of the scheme created in this test.
		user.initViewDat("s1");
		session.put("UserView", user);
		// schemaType 1 is stored as FALX; the new scheme's id comes back from getCondId.
		String fabs = String.valueOf(run("filterSchemeAdd", "dsClass", "EP_SYS_HELP_BOOKMARK", "schemaName", "我的方案",
				"schemaType", "1").getCondId());
		List<?> schemes = (List<?>) stack("__filterSchemaList");
		T_EP_SYS_CQ_COND scheme = (T_EP_SYS_CQ_COND) schemes.get(0);
		assertEquals(1, schemes.size());
		// Id, name, type and owner are checked in one concatenated comparison.
		assertEquals(fabs + "我的方案1s1", scheme.getFabs() + scheme.getFamc() + scheme.getFalx() + scheme.getRybs());
		// filterCondAdd appends a blank condition after the posted one.
		assertEquals(Arrays.asList("BZZT", null), values(run("filterCondAdd", "condDefList[0].zdm", "BZZT")
				.getCondDefList(), "zdm"));
		// filterCondInsert at index 0 puts a blank condition first.
		assertEquals(Arrays.asList(null, "BZZT", "RYBS"), values(run("filterCondInsert", "filterIndex", "0",
				"condDefList[0].zdm", "BZZT", "condDefList[1].zdm", "RYBS").getCondDefList(), "zdm"));
		// filterCondDelete at index 1 removes RYBS.
		assertEquals(Arrays.asList("BZZT"), values(run("filterCondDelete", "filterIndex", "1", "condDefList[0].zdm",
				"BZZT", "condDefList[1].zdm", "RYBS").getCondDefList(), "zdm"));
		// The second condition has no zdz, since IS NULL needs none, and ljf OR joins it to the
		// first.
		run("filterCondSave", "condId", fabs, "condDefList[0].zdm", "BZZT", "condDefList[0].gxf", "<", "condDefList[0].zdz",
				"x", "condDefList[1].ljf", "OR", "condDefList[1].zdm", "RYBS", "condDefList[1].gxf", "IS NULL");
		BookmarkAjaxAction a = run("filterSchemeChanged", "condId", fabs);
		assertEquals(Arrays.asList("BZZT", "RYBS"), values(a.getCondDefList(), "zdm"));
		// The stored < comes back HTML-escaped as &lt;, while IS NULL has nothing to escape.
		assertEquals(Arrays.asList("&lt;", "IS NULL"), values(a.getCondDefList(), "gxf"));
		assertEquals(Arrays.asList("x", null), values(a.getCondDefList(), "zdz"));
		// The scheme belongs to s1, the session user, so it may be deleted.
		assertEquals("true", a.getProperty("canDeleteSchema"));
		// Refreshing a condition on ZTCD resets the posted kzsxlx D to empty.
		T_EP_SYS_CQ_COND_DEF d = run("filterCondRefresh", "filterIndex", "0", "condDefList[0].zdm", "ZTCD",
				"condDefList[0].kzsxlx", "D").getCondDefList().get(0);
		assertEquals("", d.getKzsxlx());
		// Columns offered to the filter, in metadata order.
		assertEquals(Arrays.asList("BZBS", "RYBS", "BZBH", "BZZT", "GLWJ", "ZTCD"),
				values((List<?>) stack("__filterColumnInfoList"), "name"));
		run("filterSchemeDelete", "condId", fabs);
		// After deletion the scheme list is empty, and reading the deleted scheme gives no
		// conditions.
		assertTrue(((List<?>) stack("__filterSchemaList")).isEmpty());
		assertEquals(Arrays.asList(), values(run("filterSchemeChanged", "condId", fabs).getCondDefList(), "zdm"));
	}

	@Test
	public void conditionsBecomeAClauseThatComesBackAndNarrowsTheRecords() throws Exception {
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource"));
		String[][] rows = { { "s2a", "帮助首页" }, { "s2b", "导出" }, { "s2c", "登录帮助说明" }, { "s2d", "it's" } };
		for (String[] row : rows) {
			// s2a and s2c contain 帮助; s2b is the only other row the expected result keeps, through
			// ZTCD <= 2.
			jdbc.update("INSERT INTO T_EP_SYS_HELP_BOOKMARK (BZBS, RYBS, BZZT) VALUES (?, 's2', ?)", row[0], row[1]);
		}
		// filterCondOk builds the WHERE text from the conditions, with zkh and ykh as parentheses
		// and the number 2 quoted too; beforeFilter parses the URL-encoded text back and gives the
		// first condition AND as its ljf.
		String clause = run("filterCondOk", "condDefList[0].zdm", "RYBS", "condDefList[0].gxf", "=", "condDefList[0].zdz",
				"s2", "condDefList[1].ljf", "AND", "condDefList[1].zkh", "(", "condDefList[1].zdm", "BZZT",
				"condDefList[1].gxf", "LIKE", "condDefList[1].zdz", "%帮助%", "condDefList[2].ljf", "OR", "condDefList[2].zdm",
				"ZTCD", "condDefList[2].gxf", "<=", "condDefList[2].zdz", "2", "condDefList[2].ykh", ")").getWhereSqlClause();
		assertEquals("RYBS = 's2' AND (BZZT LIKE '%帮助%' OR ZTCD <= '2')", clause);
		List<T_EP_SYS_CQ_COND_DEF> back = run("beforeFilter", "whereSqlClause", URLEncoder.encode(clause, "UTF-8"))
				.getCondDefList();
		assertEquals(Arrays.asList("RYBS", "BZZT", "ZTCD"), values(back, "zdm"));
		assertEquals(Arrays.asList("=", "LIKE", "&lt;="), values(back, "gxf"));
		assertEquals(Arrays.asList("AND", "AND", "OR"), values(back, "ljf"));
		assertEquals(Arrays.asList("s2", "%帮助%", "2"), values(back, "zdz"));
		List<Record> records = run("retrieve", "dataWrap.jsonData", "{\"sortString\":\"BZBS\",\"queryClause\":\""
				+ clause + "\"}").getDataWrap().getDataList();
		assertEquals(Arrays.asList("s2a", "s2b", "s2c"), values(records, "BZBS"));
		// A trailing OR 1 = 1 makes the clause be refused, and the rejected part appears in the
		// JavaScript-encoded errorMessage.
		String refused = run("retrieve", "dataWrap.jsonData", "{\"queryClause\":\"RYBS = 's2' OR 1 = 1\"}").getResponseData()
				.getErrorMessage();
		assertTrue(refused, refused.endsWith(XssUtil.encodeForJavaScript("查询条件不正确：OR 1 = 1[WEB:null]")));
	}

	@Test
	public void sortListsTheSortableColumnsAndTheCurrentSortWithCaptions() throws Exception {
		run("beforeSort", "dataWrap.sortString", "ZTCD desc;BZBS asc");
		// Each entry shows column, caption and direction; the expected captions equal the column
		// names.
		assertEquals("ZTCD ZTCD desc;BZBS BZBS asc", stack("vsSortString"));
		// The expected list leaves out BZBS and ZTCD, the two columns already in the sort string.
		assertEquals(Arrays.asList("RYBS", "BZBH", "BZZT", "GLWJ"),
				values((List<?>) stack("vsSortMetaData"), "name"));
	}
}
