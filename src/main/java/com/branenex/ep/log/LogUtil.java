/*
 * Hands out commons-logging loggers: a fixed one named framework, or one for any given name.
 */
package com.branenex.ep.log;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 日志工具类
 */
public class LogUtil {

	private LogUtil() {
	}

	/**
	 * 框架日志
	 */
	public static Log getFrameworkLoger() {
		return LogFactory.getLog("framework");
	}

	/**
	 * 指定名称的日志
	 */
	public static Log getLoger(String name) {
		return LogFactory.getLog(name);
	}
}
