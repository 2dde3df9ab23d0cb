/*
 * JPA entity for a help bookmark saved by a person: its own id, the person id, the help number it
 * points to, a subject and a related file. Every field is a plain string, and nothing here
 * enforces uniqueness or links between them.
 */
package com.emms.comp.entity.xt;

import com.branenex.ep.common.model.BaseBean;

import javax.persistence.Entity;

/**
 * 联机帮助书签
 */
@Entity
public class T_EP_SYS_HELP_BOOKMARK extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 书签标识
	 */
	private String bzbs;

	/**
	 * 人员标识
	 */
	private String rybs;

	/**
	 * 帮助编号
	 */
	private String bzbh;

	/**
	 * 书签主题
	 */
	private String bzzt;

	/**
	 * 关联文件
	 */
	private String glwj;

	public String getBzbs() {
		return bzbs;
	}

	public void setBzbs(String bzbs) {
		this.bzbs = bzbs;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getBzbh() {
		return bzbh;
	}

	public void setBzbh(String bzbh) {
		this.bzbh = bzbh;
	}

	public String getBzzt() {
		return bzzt;
	}

	public void setBzzt(String bzzt) {
		this.bzzt = bzzt;
	}

	public String getGlwj() {
		return glwj;
	}

	public void setGlwj(String glwj) {
		this.glwj = glwj;
	}
}
