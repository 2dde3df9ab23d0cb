/*
 * Loads the help files under src/main/webapp once for the class through the same listener web.xml
 * uses, then checks the loaded help tree, the help-index tree action, full-text search and the
 * bookmark actions. run clears parameters, the request's value stack and the thread's
 * ActionContext and swaps the response, keeping the session, so each action starts fresh while
 * session users persist.
 */
package com.branenex.ep.framework.webhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.branenex.ep.framework.listener.WebHelpLoadListener;
import com.branenex.ep.framework.model.MenuItem;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.view.UserView;
import com.branenex.ep.framework.webhelp.model.FunctionHelp;
import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.util.WebHelpUtil;
import com.opensymphony.xwork2.ActionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletContextEvent;
import javax.sql.DataSource;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

public class WebHelpTest extends StrutsJUnit4TestCase<Object> {

	@BeforeClass
	public static void loadHelp() {
		// 与web.xml一样由监听器加载src/main/webapp下的帮助文件
		new WebHelpLoadListener().contextInitialized(
				new ServletContextEvent(new MockServletContext("src/main/webapp", new FileSystemResourceLoader())));
	}

	private String run(String action, String... params) throws Exception {
		request.removeAllParameters();
		// Both the value stack kept on the request and the thread's context are cleared; leaving
		// either would let the next execution reuse the previous action's values.
		request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
		ActionContext.setContext(null);
		response = new MockHttpServletResponse();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		return executeAction("/webhelp/" + action + ".action");
	}

	@Test
	public void loadsModulesNestedFunctionsAndMap() {
		HelpFrame frame = WebHelpUtil.getInstance().getWebHelpRoot();
		assertEquals(2, frame.getModuleHelpList().size());
		assertEquals("系统管理", frame.getModuleHelpList().get(0).getDescription());
		// xtgl.xml, xtgl_js.xml 两个文件的顶级功能
		assertEquals(2, frame.getModuleHelpList().get(0).getFunctionList().size());
		// SJ_DSJDC sits two levels below SJ_DC; the map holds all 6 functions, nested ones
		// included.
		FunctionHelp deepest = frame.getFunctionMap().get("SJ_DSJDC");
		assertEquals("SJ_DC", deepest.getParent().getParent().getIndex());
		assertEquals(6, frame.getFunctionMap().size());
	}

	@Test
	public void treeAnswersModulesAndChildren() throws Exception {
		// Dynamic loading with expandLevel 1 sends SJ_DC but not its child SJ_DCEXCEL; non-dynamic
		// loading sends the whole tree, down to ids like 0_1_0_0_0.
		String xml = run("helpIndexTreeAction", "action", "createInitData", "dynamic", "true", "expandLevel", "1",
				"rootVisible", "false", "columns", "location");
		assertTrue(xml, xml.contains("code=\"XTGL\" label=\"系统管理\" location=\"\" openIcon=\"\" treegrid_hasChild=\"1\" treegrid_id=\"0_0\" treegrid_isEnd=\"0\""));
		assertTrue(xml, xml.contains("code=\"SJ_DC\"") && !xml.contains("SJ_DCEXCEL"));
		xml = run("helpIndexTreeAction", "action", "createInitData", "dynamic", "false", "expandLevel", "1");
		assertTrue(xml, xml.contains("code=\"SJ_DSJDC\"") && xml.contains("treegrid_id=\"0_1_0_0_0\""));
		// createDynamicData answers the children of SJ_DC, numbering them under the given
		// treegrid_id, so its child gets 0_1_0_0.
		xml = run("helpIndexTreeAction", "action", "createDynamicData", "uploadBean.code", "SJ_DC", "uploadBean.type",
				"FunctionIndex", "treegrid_id", "0_1_0", "columns", "location");
		assertTrue(xml, xml.contains("<node><node closeIcon=\"\" code=\"SJ_DCEXCEL\" label=\"导出Excel\" location=\"../webhelp/helpcontent.jsp?helpFileName=webhelp/dcexcel.html&amp;helpIndex=SJ_DCEXCEL\" openIcon=\"\" treegrid_hasChild=\"1\" treegrid_id=\"0_1_0_0\" treegrid_isEnd=\"1\" type=\"FunctionIndex\"/></node>"));
		// 未登录的操作员没有任何功能权限
		xml = run("helpIndexTreeAction", "action", "createInitData", "rightFilter", "true");
		assertTrue(xml, xml.contains("code=\"root\"") && xml.contains("treegrid_hasChild=\"0\"") && !xml.contains("XTGL"));
		// 有权限的最后一个功能XT_YHGL带出其子功能，无权限的XT_JSGL不出现
		@SuppressWarnings("unchecked")
		List<MenuItem> menu = (List<MenuItem>) ApplicationUtil.getBean("menuItems");
		List<MenuItem> granted = new ArrayList<MenuItem>();
		// Grants XTGL, XT_YHGL and XT_XZYH by adding them to the shared menuItems bean; the
		// finally block removes them again.
		for (String code : new String[] { "XTGL", "XT_YHGL", "XT_XZYH" }) {
			granted.add(new MenuItem());
			granted.get(granted.size() - 1).setCode(code);
		}
		menu.addAll(granted);
		UserView user = new UserView();
		user.initViewDat("wangwu");
		request.getSession().setAttribute("UserView", user);
		try {
			for (String dynamic : new String[] { "true", "false" }) {
				xml = run("helpIndexTreeAction", "action", "createInitData", "rightFilter", "true", "dynamic", dynamic);
				assertTrue(xml, xml.contains("code=\"XT_XZYH\"") && !xml.contains("XT_JSGL"));
			}
		} finally {
			menu.removeAll(granted);
		}
	}

	@Test
	public void searchFindsThePageOfAWord() throws Exception {
		// The JSON escapes each "/" as "\/", which the expected text repeats.
		String json = run("webHelpSearchAction", "action", "retrieve", "searchContent", "password");
		assertTrue(json, json.contains("\"dataList\":[{\"linkUrl\":\"..\\/webhelp\\/helpcontent.jsp?helpFileName=webhelp\\/xzyh.html&helpIndex=XT_XZYH\",\"title\":\"新增用户\",\"topic\":\"系统管理\"}]"));
		json = run("webHelpSearchAction", "action", "retrieve", "searchContent", "zebra");
		assertTrue(json, json.contains("\"dataList\":[]"));
		// 检索后不留下打开的索引文件
		int open = new File("/proc/self/fd").list().length;
		WebHelpUtil.getInstance().retrieveSearchIndex("password");
		assertEquals(open, new File("/proc/self/fd").list().length);
	}

	@Test
	public void bookmarksOfTheUser() throws Exception {
		UserView user = new UserView();
		user.initViewDat("zhangsan");
		request.getSession().setAttribute("UserView", user);
		run("bookMarkManagerAction", "action", "addBookMark", "helpIndex", "XT_XZYH");
		// An unknown help index is still bookmarked, with a default title and no link.
		run("bookMarkManagerAction", "action", "addBookMark", "helpIndex", "NOSUCH");
		run("bookMarkManagerAction", "action", "init");
		assertEquals("/webhelp/bookmarkmanager.jsp", response.getForwardedUrl());
		@SuppressWarnings("unchecked")
		List<T_EP_SYS_HELP_BOOKMARK> marks = (List<T_EP_SYS_HELP_BOOKMARK>) findValueAfterExecute("dataWrap.dataList");
		assertEquals(2, marks.size());
		assertEquals("新增用户", marks.get(0).getBzzt());
		assertEquals("../webhelp/helpcontent.jsp?helpFileName=/webhelp/xzyh.html&helpIndex=XT_XZYH", marks.get(0).getGlwj());
		assertEquals("帮助标签", marks.get(1).getBzzt());
		assertEquals(null, marks.get(1).getGlwj());
		// Deletes by the bookmark id BZBS, leaving only the NOSUCH bookmark.
		run("bookMarkManagerAction", "action", "delBookMark", "id", marks.get(0).getBzbs());
		String json = run("bookMarkManagerAction", "action", "retrieve");
		assertTrue(json, !json.contains("XT_XZYH") && json.contains("NOSUCH"));
		assertEquals("/webhelp/onlinehelpframe.jsp?helpFileName=xzyh.html&helpIndex=XT_XZYH",
				run("bookMarkManagerAction", "action", "retrieveHelpUrl", "helpIndex", "XT_XZYH"));
		// An unknown help index yields an empty URL.
		assertEquals("", run("bookMarkManagerAction", "action", "retrieveHelpUrl", "helpIndex", "NOSUCH"));
	}

	@Test
	public void newBookmarkIdsSkipTheIdsTheTableHolds() throws Exception {
		UserView user = new UserView();
		user.initViewDat("lisi");
		request.getSession().setAttribute("UserView", user);
		JdbcTemplate jdbc = new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource"));
		run("bookMarkManagerAction", "action", "addBookMark", "helpIndex", "XT_XZYH");
		// BZBS is stored as text holding a number.
		int first = Integer.parseInt(jdbc.queryForObject("SELECT BZBS FROM T_EP_SYS_HELP_BOOKMARK WHERE RYBS = 'lisi'", String.class));
		// Occupies the next id with a foreign row, so the second bookmark must skip to first + 2.
		jdbc.update("INSERT INTO T_EP_SYS_HELP_BOOKMARK (BZBS) VALUES (?)", String.valueOf(first + 1));
		run("bookMarkManagerAction", "action", "addBookMark", "helpIndex", "XT_XZYH");
		assertEquals(Arrays.asList(String.valueOf(first), String.valueOf(first + 2)),
				jdbc.queryForList("SELECT BZBS FROM T_EP_SYS_HELP_BOOKMARK WHERE RYBS = 'lisi' ORDER BY CAST(BZBS AS INT)", String.class));
	}
}
