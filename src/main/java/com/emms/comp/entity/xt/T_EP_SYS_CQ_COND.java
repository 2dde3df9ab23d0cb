/*
 * JPA entity for a saved custom query scheme, inheriting from BaseBean. A scheme is identified by
 * fabs and carries a business code, a dataset, a name, a type, the person id of its owner and a
 * flag. T_EP_SYS_CQ_COND_DEF holds a field with the same name, fabs, for its conditions. All
 * fields are plain strings, and the setters do no checks.
 */
package com.emms.comp.entity.xt;

import com.branenex.ep.common.model.BaseBean;

import javax.persistence.Entity;

/**
 * 自定义查询方案
 */
@Entity
public class T_EP_SYS_CQ_COND extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 方案标识
	 */
	private String fabs;

	/**
	 * 业务代码
	 */
	private String ywdm;

	/**
	 * 数据集
	 */
	private String sjs;

	/**
	 * 方案名称
	 */
	private String famc;

	/**
	 * 方案类型
	 */
	private String falx;

	/**
	 * 人员标识
	 */
	private String rybs;

	/**
	 * 标志，"1"表示可以删除
	 */
	private String bz;

	public String getFabs() {
		return fabs;
	}

	public void setFabs(String fabs) {
		this.fabs = fabs;
	}

	public String getYwdm() {
		return ywdm;
	}

	public void setYwdm(String ywdm) {
		this.ywdm = ywdm;
	}

	public String getSjs() {
		return sjs;
	}

	public void setSjs(String sjs) {
		this.sjs = sjs;
	}

	public String getFamc() {
		return famc;
	}

	public void setFamc(String famc) {
		this.famc = famc;
	}

	public String getFalx() {
		return falx;
	}

	public void setFalx(String falx) {
		this.falx = falx;
	}

	public String getRybs() {
		return rybs;
	}

	public void setRybs(String rybs) {
		this.rybs = rybs;
	}

	public String getBz() {
		return bz;
	}

	public void setBz(String bz) {
		this.bz = bz;
	}
}
