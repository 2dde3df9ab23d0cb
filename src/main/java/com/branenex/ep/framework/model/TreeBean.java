/*
 * Tree node that adds a link address to the code, type, label and icon fields inherited from
 * TreeGridBean.
 */
package com.branenex.ep.framework.model;

/**
 * 树节点，带有节点的链接地址
 */
public class TreeBean extends TreeGridBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 链接地址
	 */
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
