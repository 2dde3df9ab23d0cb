/*
 * JPA entity pairing a group identifier with the text of that group's home-page layout template,
 * both stored as plain strings.
 */
package com.emms.comp.entity.xt;

import com.branenex.ep.common.model.BaseBean;

import javax.persistence.Entity;

/**
 * 分组的主页布局
 */
@Entity
public class T_EP_SYS_GROUP_LAYOUT extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 分组标识
	 */
	private String fzbs;

	/**
	 * 布局模板内容
	 */
	private String mbnr;

	public String getFzbs() {
		return fzbs;
	}

	public void setFzbs(String fzbs) {
		this.fzbs = fzbs;
	}

	public String getMbnr() {
		return mbnr;
	}

	public void setMbnr(String mbnr) {
		this.mbnr = mbnr;
	}
}
