/*
 * Settings bean filled through its setters. The boolean switches stay false and the string
 * settings stay null until set. Two maps hold free-form key–value properties, one for framework
 * use and one for the application. WebHelpLoadListener reads the help index path from this bean
 * through ApplicationUtil.getAppConfig().
 */
package com.branenex.ep.framework.conf;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用配置，由applicationContext.xml中的appConfig定义
 */
public class AppConfig {

	/**
	 * 是否调试模式
	 */
	private boolean runInDebugMode;

	/**
	 * 是否进行方法安全拦截
	 */
	private boolean performSafetyMethodIntercept;

	/**
	 * 是否禁止同一账号重复登录
	 */
	private boolean performDistinctSignin;

	/**
	 * 界面主题
	 */
	private String theme;

	/**
	 * 主页地址
	 */
	private String homePageUrl;

	/**
	 * 联机帮助索引目录
	 */
	private String webHelpIndexPath;

	/**
	 * 框架扩展属性
	 */
	private Map<String, String> extProp = new HashMap<String, String>();

	/**
	 * 应用扩展属性
	 */
	private Map<String, String> appExtProp = new HashMap<String, String>();

	public boolean isRunInDebugMode() {
		return runInDebugMode;
	}

	public void setRunInDebugMode(boolean runInDebugMode) {
		this.runInDebugMode = runInDebugMode;
	}

	public boolean isPerformSafetyMethodIntercept() {
		return performSafetyMethodIntercept;
	}

	public void setPerformSafetyMethodIntercept(boolean performSafetyMethodIntercept) {
		this.performSafetyMethodIntercept = performSafetyMethodIntercept;
	}

	public boolean isPerformDistinctSignin() {
		return performDistinctSignin;
	}

	public void setPerformDistinctSignin(boolean performDistinctSignin) {
		this.performDistinctSignin = performDistinctSignin;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getHomePageUrl() {
		return homePageUrl;
	}

	public void setHomePageUrl(String homePageUrl) {
		this.homePageUrl = homePageUrl;
	}

	public String getWebHelpIndexPath() {
		return webHelpIndexPath;
	}

	public void setWebHelpIndexPath(String webHelpIndexPath) {
		this.webHelpIndexPath = webHelpIndexPath;
	}

	/**
	 * Returns the held map itself, so entries added through it are seen by getExtProp(name).
	 */
	public Map<String, String> getExtProp() {
		return extProp;
	}

	/**
	 * Looks up one framework extension property; an absent key gives null. If setExtProp was given
	 * null, this throws NullPointerException.
	 */
	public String getExtProp(String name) {
		return extProp.get(name);
	}

	/**
	 * Keeps the given map reference rather than copying its entries, so later changes by the
	 * caller show here.
	 */
	public void setExtProp(Map<String, String> extProp) {
		this.extProp = extProp;
	}

	public Map<String, String> getAppExtProp() {
		return appExtProp;
	}

	/**
	 * Like setExtProp, this keeps the caller's map reference.
	 */
	public void setAppExtProp(Map<String, String> appExtProp) {
		this.appExtProp = appExtProp;
	}
}
