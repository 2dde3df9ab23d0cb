/*
 * Keeps one Spring context for the class, built from applicationContext.xml on first use, and
 * looks beans up in it by name.
 */
package com.branenex.ep.framework.util;

import com.branenex.ep.framework.conf.AppConfig;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * 应用上下文工具类，从类路径加载一次applicationContext.xml
 */
public class ApplicationUtil {

	private static ApplicationContext context;

	private ApplicationUtil() {
	}

	/**
	 * Synchronized so that concurrent first calls build the context only once. Every later call
	 * returns the same instance.
	 */
	private static synchronized ApplicationContext getContext() {
		if (context == null) {
			context = new ClassPathXmlApplicationContext("applicationContext.xml");
		}
		return context;
	}

	/**
	 * 取得应用配置
	 */
	public static AppConfig getAppConfig() {
		return (AppConfig) getBean("appConfig");
	}

	/**
	 * 按名称取得配置的对象
	 */
	public static Object getBean(String name) {
		// Spring throws if no bean has this name.
		return getContext().getBean(name);
	}
}
