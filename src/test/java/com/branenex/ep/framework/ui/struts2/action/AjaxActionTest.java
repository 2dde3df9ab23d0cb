/*
 * Checks that an Ajax action call naming a missing method still answers with JSON, carrying the
 * JavaScript-encoded error text in errorMessage.
 */
package com.branenex.ep.framework.ui.struts2.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branenex.ep.framework.util.XssUtil;

import java.util.Map;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;

public class AjaxActionTest extends StrutsJUnit4TestCase<AjaxAction> {

	@Test
	public void failingMethodAnswersTheEncodedErrorAsJson() throws Exception {
		request.setParameter("action", "nosuch");
		String json = executeAction("/webhelp/bookMarkManagerAction.action");
		Map<?, ?> data = new ObjectMapper().readValue(json, Map.class);
		String expected = XssUtil.encodeForJavaScript("调用的action方法:nosuch不存在!");
		assertEquals(expected, data.get("errorMessage"));
		assertTrue(expected, expected.contains("\\u8C03"));
	}
}
