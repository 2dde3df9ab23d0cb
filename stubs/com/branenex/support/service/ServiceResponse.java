package com.branenex.support.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务平台客户端API的替身（stand-in）：服务响应，按调用者要求的类型交回实体、实体列表和简单参数。
 */
public class ServiceResponse {

	private Map<String, Object> params = new HashMap<String, Object>();

	void put(String name, Object value) {
		params.put(name, value);
	}

	public <T> T getEntity(String name, Class<T> clazz) {
		return clazz.cast(params.get(name));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getEntityList(String name, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		Object value = params.get(name);
		if (value != null) {
			for (Object o : (List<Object>) value) {
				list.add(clazz.cast(o));
			}
		}
		return list;
	}

	public Object getSimpleParam(String name) {
		return params.get(name);
	}
}
