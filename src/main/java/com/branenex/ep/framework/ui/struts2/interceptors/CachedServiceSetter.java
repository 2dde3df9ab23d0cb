package com.branenex.ep.framework.ui.struts2.interceptors;

import java.lang.reflect.Method;

/**
 * Plain holder pairing a reflected Method, kept as the setter, with a bean name string; it only
 * stores and returns them.
 */
public class CachedServiceSetter {

	private Method setter;
	
	private String beanName;

	public Method getSetter() {
		return setter;
	}

	public void setSetter(Method setter) {
		this.setter = setter;
	}

	public String getBeanName() {
		return beanName;
	}

	public void setBeanName(String beanName) {
		this.beanName = beanName;
	}
}
