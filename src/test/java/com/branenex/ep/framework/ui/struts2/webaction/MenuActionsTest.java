package com.branenex.ep.framework.ui.struts2.webaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.branenex.ep.framework.login.RightProxy;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.view.UserView;
import com.opensymphony.xwork2.ActionContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

public class MenuActionsTest extends StrutsJUnit4TestCase<Object> {

	/**
	 * Grows over every invoke call of a test, so a test can assert on everything logged by several
	 * invocations together.
	 */
	private final List<String> menuLog = new ArrayList<String>();

	@Before
	public void login() {
		UserView user = new UserView();
		user.initViewDat("zhangsan");
		user.setIpAddress("10.0.0.7");
		request.getSession().setAttribute("UserView", user);
	}

	private String run(String uri, String... params) throws Exception {
		// Only parameters are cleared; the session and its attributes stay, which the locator test
		// relies on.
		request.removeAllParameters();
		for (int i = 0; i < params.length; i += 2) {
			request.setParameter(params[i], params[i + 1]);
		}
		// A fresh response keeps output of an earlier run from being prepended to this one.
		response = new MockHttpServletResponse();
		return executeAction(uri);
	}

	@Test
	public void funcLocatorFindsByNameOrPinyinAndKeepsTheMenuUntilRefresh() throws Exception {
		String xml = run("/framework/funcLocator.action", "_SHORT_NAME_", "帮助");
		assertTrue(xml, xml.contains("<function code=\"BZSS\" icon=\"\" name=\"帮助搜索\" url=\"/webhelp/webHelpSearchAction.action\"/>"));
		// Splitting on "<function " yields one more piece than matches, so minus one counts the
		// function elements: three for "帮助".
		assertEquals(xml, 3, xml.split("<function ").length - 1);
		// "sjjsl" matches names by the initials of their pinyin, again finding three functions.
		xml = run("/framework/funcLocator.action", "_SHORT_NAME_", "sjjsl");
		assertEquals(xml, 3, xml.split("<function ").length - 1);
		assertTrue(xml, xml.contains("name=\"客户端数据集示例\""));

		// With the user gone, "zx" still finds 注销, so the menu kept in the session is reused;
		// after __funcLocatorRefresh is set the menu is rebuilt and, without a user, nothing
		// matches.
		request.getSession().removeAttribute("UserView");
		assertTrue(run("/framework/funcLocator.action", "_SHORT_NAME_", "zx").contains("name=\"注销\""));
		request.getSession().setAttribute("__funcLocatorRefresh", true);
		assertFalse(run("/framework/funcLocator.action", "_SHORT_NAME_", "zx").contains("<function"));
	}

	private List<String> invoke(String... params) throws Exception {
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				menuLog.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		// getLogger returns the shared logger of that name; the handler is removed in finally so
		// it does not collect records of later tests.
		Logger log = Logger.getLogger("menulog");
		log.setLevel(Level.INFO); // StrutsJUnit4TestCase只放行WARNING以上的日志
		log.addHandler(handler);
		try {
			run("/framework/funcInvoke.action", params);
		} finally {
			log.removeHandler(handler);
		}
		// Returns the shared list, holding every record of the test so far, not just this call's.
		return menuLog;
	}

	@Test
	public void funcInvokeRecordsTheInvocationOnTheMenuLog() throws Exception {
		// The message joins the session user's code and IP with the invoked code, title and URL.
		assertEquals(Collections.singletonList("rybs=zhangsan,code=ZX,name=注销,ip=10.0.0.7,url=/logOff.action"),
				invoke("_INVOKE_FUNC_CODE_", "ZX", "_INVOKE_FUNC_TITLE_", "注销", "_INVOKE_FUNC_URL_", "/logOff.action"));
	}

	@Test
	public void funcInvokeRecordsNothingWithoutItsValuesOrWithTheLogOff() throws Exception {
		// A blank code, a missing title and a missing URL each log nothing, and openMenuLog
		// "false" turns logging off; all four leave the list empty.
		invoke("_INVOKE_FUNC_CODE_", " ", "_INVOKE_FUNC_TITLE_", "注销", "_INVOKE_FUNC_URL_", "/logOff.action");
		invoke("_INVOKE_FUNC_CODE_", "ZX", "_INVOKE_FUNC_URL_", "/logOff.action");
		invoke("_INVOKE_FUNC_CODE_", "ZX", "_INVOKE_FUNC_TITLE_", "注销");
		Map<String, String> extProp = ApplicationUtil.getAppConfig().getExtProp();
		extProp.put("openMenuLog", "false");
		try {
			invoke("_INVOKE_FUNC_CODE_", "ZX", "_INVOKE_FUNC_TITLE_", "注销", "_INVOKE_FUNC_URL_", "/logOff.action");
		} finally {
			extProp.put("openMenuLog", "true");
		}
		assertEquals(Collections.emptyList(), menuLog);
	}

	@Test
	public void rightProxyKnowsTheOperatorsFunctionCodes() throws Exception {
		// RightProxy reads the user from the ActionContext session map rather than the servlet
		// session, so a map holding the same view is installed.
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("UserView", request.getSession().getAttribute("UserView"));
		ActionContext.getContext().setSession(session);
		assertTrue(RightProxy.hasRight("ZXBZ"));
		assertFalse(RightProxy.hasRight("NOSUCH"));
		// Once the user is gone, even a code the user was granted reports no right.
		session.remove("UserView");
		assertFalse(RightProxy.hasRight("ZXBZ"));
	}
}
