/*
 * Framework exception whose handle variants let the caller log, throw, do both or do neither.
 */
package com.branenex.ep.exception;

import com.branenex.ep.log.LogUtil;

/**
 * 框架例外。
 * <p>
 * 调用者可以选择只记录日志而不抛出，继续执行。
 */
public class FrameworkException extends BaseRunException {

	private static final long serialVersionUID = 1L;

	public FrameworkException(String message) {
		super(message);
	}

	public FrameworkException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * 记录日志，按需要抛出
	 * 
	 * @param throwIt 是否抛出
	 */
	public void handle(boolean throwIt) {
		// This form always logs; when throwIt is false the method returns and the caller carries
		// on.
		handle(true, throwIt);
	}

	/**
	 * @param log 是否记录日志
	 * @param throwIt 是否抛出
	 */
	public void handle(boolean log, boolean throwIt) {
		if (log) {
			LogUtil.getFrameworkLoger().error(getMessage(), this);
		}
		if (throwIt) {
			throw this;
		}
	}
}
