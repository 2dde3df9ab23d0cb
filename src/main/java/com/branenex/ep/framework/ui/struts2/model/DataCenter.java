/*
 * Collects the values for an Ajax response: a string parameter map, named AjaxDataWrap instances,
 * a message and an error message. The setters that take an escapeType pass the value through
 * escapeEncode, which picks an XssUtil encoder by number. setErrorMessage always uses the
 * JavaScript encoder. setMessage(String) and setParameter(String, String) store the value
 * unchanged.
 */
package com.branenex.ep.framework.ui.struts2.model;

import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.util.XssUtil;

import java.util.HashMap;
import java.util.Map;

import org.owasp.esapi.errors.EncodingException;

public class DataCenter {

	private Map<String, String> parameters;
	private Map<String, AjaxDataWrap> dataWraps;
	private String errorMessage;
	private String message;

	public DataCenter() {
		// Everything starts empty rather than null, so the getters return an empty map or ""
		// before anything is set.
		parameters = new HashMap<String, String>();
		dataWraps = new HashMap<String, AjaxDataWrap>();
		errorMessage = "";
		message = "";
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = escapeEncode(errorMessage, 2);
	}

	/**
	 * 获取parameter对应的值
	 * 
	 * @param parameter
	 *            String
	 * @return String
	 */
	public String getParameter(String parameter) {
		return parameters.get(parameter);
	}

	/**
	 * 设置parameter对应的值
	 * 
	 * @param parameter
	 *            String
	 * @param value
	 *            String
	 */
	public void setParameter(String parameter, String value) {
		this.parameters.put(parameter, value);
	}

	/**
	 * 设置parameter对应的值
	 * 
	 * @param parameter
	 *            String
	 * @param value
	 *            String
	 * @param escapeType
	 *            按照何种规则做escape
	 */
	public void setParameter(String parameter, String value, int escapeType) {
		this.parameters.put(parameter, escapeEncode(value, escapeType));
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public void setParameters(Map<String, String> parameters) {
		this.parameters = parameters;
	}

	/**
	 * 设置parameter map对应的值
	 * 
	 * @param parameters
	 *            Map
	 * @param escapeType
	 *            按照何种规则做escape
	 */
	public void setParameters(Map<String, String> parameters, int escapeType) {
		// Each value is encoded in place, which changes the caller's map, and that same map then
		// becomes the stored one.
		for (Map.Entry<String, String> entry : parameters.entrySet()) {
			entry.setValue(escapeEncode(entry.getValue(), escapeType));
		}
		this.parameters = parameters;
	}

	public void setAjaxDataWrap(String dataWrapName, AjaxDataWrap dataWrap) {
		this.dataWraps.put(dataWrapName, dataWrap);
	}

	public AjaxDataWrap getAjaxDataWrap(String dataWrapName) {
		return this.dataWraps.get(dataWrapName);
	}

	public Map<String, AjaxDataWrap> getDataWraps() {
		return dataWraps;
	}

	public void setDataWraps(Map<String, AjaxDataWrap> dataWraps) {
		this.dataWraps = dataWraps;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 按照指定规则编码后设置消息.
	 * 
	 * @param message
	 *            消息内容
	 * @param escapeType
	 *            按照何种规则做escape
	 */
	public void setMessage(String message, int escapeType) {
		this.message = escapeEncode(message, escapeType);
	}

	/**
	 * 使用特定的编码编码过给定数据.
	 * 
	 * @param input
	 *            要进行编码处理的数据
	 * @param escapeType
	 *            按照何种规则做escape
	 * @return 编码处理过的数据
	 */
	private String escapeEncode(String input, int escapeType) {
		String output = input;
		// 0 selects HTML, 1 an HTML attribute, 2 JavaScript, 3 CSS and 4 URL encoding. Any other
		// number, such as 5, returns the input unchanged.
		switch (escapeType) {
		case 0:
			output = XssUtil.encodeForHTML(input);
			break;
		case 1:
			output = XssUtil.encodeForHTMLAttribute(input);
			break;
		case 2:
			output = XssUtil.encodeForJavaScript(input);
			break;
		case 3:
			output = XssUtil.encodeForCSS(input);
			break;
		case 4:
			try {
				output = XssUtil.encodeForURL(input);
			} catch (EncodingException e) {
				// The checked EncodingException from URL encoding is rethrown unchecked as a
				// BaseRunException.
				throw new BaseRunException(e);
			}
			break;
		}
		return output;
	}

}
