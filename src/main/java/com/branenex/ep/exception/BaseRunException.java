/*
 * Unchecked base exception. Its handle method logs the message and stack trace to the framework
 * logger and then throws this same instance, so handle never returns normally.
 */
package com.branenex.ep.exception;

import com.branenex.ep.log.LogUtil;

/**
 * 框架运行时例外的基类。
 * <p>
 * handle()记录日志后抛出本例外。
 */
public class BaseRunException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseRunException(String message) {
		super(message);
	}

	public BaseRunException(String message, Throwable cause) {
		super(message, cause);
	}

	public BaseRunException(Throwable cause) {
		super(cause);
	}

	/**
	 * 记录日志并抛出例外
	 */
	public void handle() {
		LogUtil.getFrameworkLoger().error(getMessage(), this);
		throw this;
	}
}
