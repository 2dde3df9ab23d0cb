package com.branenex.support.exception;

/**
 * 服务平台的替身（stand-in）：服务调用失败的例外。
 */
public class ServiceCallException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServiceCallException(String message) {
		super(message);
	}
}
