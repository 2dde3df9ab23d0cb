/*
 * Serializable result of a help search: the title to show, the link address it points to and the
 * module it belongs to. Each is a plain string property whose setter does no checks.
 */
package com.branenex.ep.framework.webhelp.model;

import java.io.Serializable;

/**
 * 联机帮助检索结果
 */
public class SearchResultBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 链接地址
	 */
	private String linkUrl;

	/**
	 * 所属模块
	 */
	private String topic;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
}
