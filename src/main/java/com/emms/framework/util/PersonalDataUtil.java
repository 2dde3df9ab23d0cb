/*
 * Gives the logged-in operator's menu items and writes one menu-log line per function call.
 * getOperatorRightItems builds a new list on every call, so callers may change it without altering
 * the shared menuItems bean.
 */
package com.emms.framework.util;

import com.branenex.ep.framework.model.MenuItem;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.branenex.ep.framework.util.ContextUtil;
import com.branenex.ep.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作员个人数据工具类：功能菜单和菜单日志
 */
public class PersonalDataUtil {

	private PersonalDataUtil() {
	}

	/**
	 * 取得登录操作员的功能菜单项，未登录时为空
	 */
	@SuppressWarnings("unchecked")
	public static List<MenuItem> getOperatorRightItems() {
		// No user view in the context means no login; an empty mutable list is returned rather
		// than null.
		if (ContextUtil.getUserView() == null) {
			return new ArrayList<MenuItem>();
		}
		// Copying the bean list keeps callers from adding to or removing from the list that every
		// logged-in user shares.
		return new ArrayList<MenuItem>((List<MenuItem>) ApplicationUtil.getBean("menuItems"));
	}

	/**
	 * 在菜单日志上记录功能调用
	 * 
	 * @param rybs 人员标识
	 * @param code 功能编码
	 * @param name 功能名称
	 * @param ip IP地址
	 * @param url 功能地址
	 */
	public static void funcInvoke(String rybs, String code, String name, String ip, String url) {
		// One info line on the menulog logger per call; null arguments appear as the text null.
		LogUtil.getLoger("menulog").info("rybs=" + rybs + ",code=" + code + ",name=" + name + ",ip=" + ip + ",url=" + url);
	}
}
