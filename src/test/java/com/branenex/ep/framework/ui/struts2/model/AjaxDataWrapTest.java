/*
 * Posts JSON through the bookmark manager export action and checks how AjaxDataWrap maps each key
 * onto typed fields. post keeps the proxy so the malformed-JSON test can read the exception
 * message from its value stack.
 */
package com.branenex.ep.framework.ui.struts2.model;

import static org.junit.Assert.assertEquals;

import com.branenex.ep.framework.webhelp.action.BookMarkManagerAction;
import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.opensymphony.xwork2.ActionProxy;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

public class AjaxDataWrapTest extends StrutsJUnit4TestCase<BookMarkManagerAction> {

	private ActionProxy proxy;

	private AjaxDataWrap<T_EP_SYS_HELP_BOOKMARK> post(String json) throws Exception {
		request.setParameter("action", "export");
		request.setParameter("dataWrap.jsonData", json);
		proxy = getActionProxy("/webhelp/bookMarkManagerAction.action");
		proxy.setExecuteResult(false);
		proxy.execute();
		return ((BookMarkManagerAction) proxy.getAction()).getDataWrap();
	}

	@Test
	public void jsonDataIsSplitByRowId() throws Exception {
		// Split by rowId sign: 100 goes to insertList, -100 to updateList and 0 to neither, though
		// all three stay in dataList; the delete array fills deleteList directly.
		AjaxDataWrap<T_EP_SYS_HELP_BOOKMARK> dw = post("{\"dataList\":[{\"bzbs\":\"1\",\"rowId\":100},"
				+ "{\"bzbs\":\"2\",\"rowId\":-100},{\"bzbs\":\"3\",\"rowId\":0}],\"data\":{\"bzzt\":\"主题\"},"
				+ "\"pageInfo\":{\"rowOfPage\":20},\"query\":{\"BZZT_LIKE\":\"帮助\"},\"sortString\":\"BZBH desc\","
				+ "\"queryClause\":\"BZBH = '1'\",\"dsName\":\"EP_SYS_HELP_BOOKMARK\",\"delete\":[{\"bzbs\":\"9\"}]}");
		assertEquals(3, dw.getDataList().size());
		assertEquals(1, dw.getInsertList().size());
		assertEquals("1", dw.getInsertList().get(0).getBzbs());
		assertEquals(1, dw.getUpdateList().size());
		assertEquals("2", dw.getUpdateList().get(0).getBzbs());
		assertEquals("9", dw.getDeleteList().get(0).getBzbs());
		// data becomes a single bean, while pageInfo, query, sortString, queryClause and dsName
		// fill their own fields.
		assertEquals("主题", dw.getData().getBzzt());
		assertEquals(20, dw.getPageInfo().getRowOfPage());
		assertEquals("帮助", dw.getQuery().get("BZZT_LIKE"));
		assertEquals("BZBH desc", dw.getSortString());
		assertEquals("BZBH = '1'", dw.getQueryClause());
		assertEquals("EP_SYS_HELP_BOOKMARK", dw.getDsName());
	}

	@Test
	public void malformedJsonIsRefused() throws Exception {
		post("{dataList:");
		// Bad JSON raises an exception whose message the stack exposes as exception.message.
		assertEquals("转换JSON格式的数据出现错误！", proxy.getInvocation().getStack().findString("exception.message"));
	}
}
