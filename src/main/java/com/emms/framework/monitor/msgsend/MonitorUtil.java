package com.emms.framework.monitor.msgsend;

import com.branenex.ep.log.LogUtil;

/**
 * 监控信息记录工具类
 */
public class MonitorUtil {

	private MonitorUtil() {
	}

	/**
	 * 在监控日志上记录错误及其信息
	 * 
	 * @param e 例外
	 * @param message 错误信息
	 */
	public static void recordUepError(Exception e, String message) {
		// Logged under the name "monitor", so renaming it moves where these errors appear.
		LogUtil.getLoger("monitor").error(message, e);
	}
}
