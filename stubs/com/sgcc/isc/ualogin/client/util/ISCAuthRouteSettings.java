package com.sgcc.isc.ualogin.client.util;

/**
 * 4A统一认证客户端的替身（stand-in）：认证开关的设置常量。
 */
public class ISCAuthRouteSettings {

	public static final String ISC_AUTH_POWER_ON = "on";

	public static final String ISC_AUTH_POWER_OFF = "off";

	private ISCAuthRouteSettings() {
	}
}
