package com.branenex.support.service;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务平台客户端API的替身（stand-in）：服务请求的参数。
 */
public class ServiceRequest {

	private Map<String, Object> params = new HashMap<String, Object>();

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	public Object getParam(String name) {
		return params.get(name);
	}
}
