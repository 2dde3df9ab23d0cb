/*
 * Unchecked exception for an operation that waits on user confirmation; it carries only a message.
 */
package com.branenex.ep.framework.exception;

import com.branenex.ep.exception.BaseRunException;

/**
 * 需要用户确认后继续操作的例外
 */
public class BaseConfirmException extends BaseRunException {

	private static final long serialVersionUID = 1L;

	public BaseConfirmException(String message) {
		super(message);
	}
}
