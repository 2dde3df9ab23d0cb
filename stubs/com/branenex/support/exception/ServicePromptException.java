package com.branenex.support.exception;

/**
 * 服务平台的替身（stand-in）：服务给出的提示型例外，其信息直接提示给用户。
 */
public class ServicePromptException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ServicePromptException(String message) {
		super(message);
	}
}
