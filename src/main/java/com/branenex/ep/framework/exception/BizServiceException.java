/*
 * Unchecked business exception carrying just a message. It inherits the log-then-throw handle from
 * BaseRunException.
 */
package com.branenex.ep.framework.exception;

import com.branenex.ep.exception.BaseRunException;

/**
 * 业务服务例外，其信息直接提示给用户
 */
public class BizServiceException extends BaseRunException {

	private static final long serialVersionUID = 1L;

	public BizServiceException(String message) {
		super(message);
	}
}
