package com.emms.framework.util;

import com.branenex.ep.framework.listener.SessionListener;

/**
 * 通用服务
 */
public class CommonService {

	private CommonService() {
	}

	/**
	 * 账号是否已在其他会话中登录
	 * 
	 * @param loginCode 登录代码
	 * @return 是否重复登录
	 */
	public static boolean isRepeatLogin(String loginCode) {
		// True when the session listener already holds this login code as online.
		return SessionListener.isOnline(loginCode);
	}
}
