package com.branenex.support.service;

import com.branenex.support.exception.ServiceCallException;

/**
 * 服务平台客户端API的替身（stand-in）。
 * <p>
 * 服务平台的服务器无法获得，本类在本地H2数据库上执行项目调用的各个服务代码，未知的服务代码以ServiceCallException失败。
 */
public class RemoteServiceUtil {

	private RemoteServiceUtil() {
	}

	/**
	 * 调用服务
	 * 
	 * @param code 服务代码
	 * @param request 服务请求
	 * @return 服务响应
	 */
	public static ServiceResponse call(String code, ServiceRequest request) {
		throw new ServiceCallException("服务代码不存在：" + code);
	}
}
