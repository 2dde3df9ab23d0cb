/*
 * Checks a function right by scanning the current operator's menu items for an exact,
 * case-sensitive code match. A null code or no match returns false.
 */
package com.branenex.ep.framework.login;

import com.branenex.ep.framework.model.MenuItem;
import com.emms.framework.util.PersonalDataUtil;

/**
 * 权限代理：判断当前操作员是否拥有功能权限
 */
public class RightProxy {

	private RightProxy() {
	}

	/**
	 * 当前操作员是否拥有编码对应的功能
	 * 
	 * @param code 功能编码
	 * @return 是否有权限
	 */
	public static boolean hasRight(String code) {
		for (MenuItem item : PersonalDataUtil.getOperatorRightItems()) {
			if (item.getCode() != null && item.getCode().equals(code)) {
				return true;
			}
		}
		return false;
	}
}
