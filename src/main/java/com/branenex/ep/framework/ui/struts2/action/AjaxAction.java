/*
 * Routes each request either through the framework's normal dispatch or as an Ajax call. execute
 * first turns a blank action into init. A fixed set of page, export, filter and print actions goes
 * through the parent flow and returns its result unchanged. Any other action also runs the parent
 * flow, but its exception message goes into responseData and the call always returns ajaxResult.
 * init and initData both run initTreat and then the subclass's retrieve when retrieveAfterInit is
 * set.
 */
package com.branenex.ep.framework.ui.struts2.action;

import com.branenex.ep.framework.ui.struts2.model.DataCenter;

/**
 * Ajax请求的Action基类，非框架保留的action方法执行后返回ajaxResult
 * 
 */

public abstract class AjaxAction extends BaseAction {
	private static final long serialVersionUID = 1L;

	/**
	 * Result name returned for every action outside the pass-through list, so the Struts result
	 * configuration must map it.
	 */
	public static final String AJAX_RESULT = "ajaxResult";

	/**
	 * 返回给客户端的数据包装对象
	 */
	public DataCenter responseData = new DataCenter();

	/**
	 * action初始化调用，默认执行retrieve
	 * 
	 * @return 返回值
	 * @throws Exception
	 *             异常
	 */
	@Override
	public String init() throws Exception {
		initTreat();
		if (retrieveAfterInit) {
			retrieve();
		}
		return INPUT;
	}

	/**
	 * Action入口。
	 * 
	 * @return 结果串
	 * @throws Exception
	 *             异常
	 */
	@Override
	public String execute() throws Exception {
		// Done here as well as in the parent because the list check below needs a non-null action.
		if (action == null || action.trim().length() == 0) {
			action = "init";
		}

		// These actions render a page, export, filter or print, so their result string must reach
		// Struts unchanged; any name starting with "print", such as "printMulti", also matches.
		if ("init".equals(action) 
				|| "export".equals(action)
				|| "toExcel".equals(action)
				|| "toExcelFull".equals(action)
				|| "toExcelLargeData".equals(action) 
				|| "toPDF".equals(action)
				|| "toPDFFull".equals(action)   
				|| "beforeSort".equals(action) 
				|| "createInitData".equals(action) 
				|| "createDynamicData".equals(action)
				|| "ajaxDropAction".equals(action) 
				|| "beforeFilter".equals(action)
				|| "filterCondAdd".equals(action)
				|| "filterCondDelete".equals(action)
				|| "filterCondInsert".equals(action)
				|| "filterCondOk".equals(action)
				|| "filterCondRefresh".equals(action)
				|| "filterCondSave".equals(action)
				|| "filterSchemeAdd".equals(action)
				|| "filterSchemeChanged".equals(action)
				|| "refreshList".equals(action)
				|| "filterSchemeDelete".equals(action) 
				|| action.startsWith("print")) {
			return super.execute();
		}
		// The parent's result string is dropped, and an exception is reported to the client
		// instead of propagating; for example, a failing "save" still yields ajaxResult, with the
		// error message set in responseData.
		try {
			super.execute();
		} catch (Exception e) {
			responseData.setErrorMessage(e.getMessage());
		}
		return AJAX_RESULT;
	}

	/**
	 * Same loading steps as init but with no result string, for callers that only need the data.
	 */
	public void initData() {
		initTreat();
		if (retrieveAfterInit) {
			retrieve();
		}
	}

	/**
	 * action retrieve调用，根据不同的action设置不同的过滤条件
	 */
	public abstract void retrieve();

	public DataCenter getResponseData() {
		return responseData;
	}

	public void setResponseData(DataCenter responseData) {
		this.responseData = responseData;
	}
}
