/*
 * JPA entity for one condition of a saved custom query; FilterUtil converts these to and from
 * query clause text. In a condition parsed by FilterUtil, tjxh is its position counted from 0, and
 * zkh and ykh are runs of parentheses that may be empty. zdz is null there for IS NULL and IS NOT
 * NULL, and the first condition's ljf is AND. FilterUtil.setExtAttrFromMeta copies kzsxbm and
 * kzsxlx from field metadata.
 */
package com.emms.comp.entity.xt;

import com.branenex.ep.common.model.BaseBean;

import javax.persistence.Entity;

/**
 * 自定义查询方案的条件
 */
@Entity
public class T_EP_SYS_CQ_COND_DEF extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * 条件序号
	 */
	private int tjxh;

	/**
	 * 方案标识
	 */
	private String fabs;

	/**
	 * 逻辑符：AND、OR
	 */
	private String ljf;

	/**
	 * 关系符
	 */
	private String gxf;

	/**
	 * 左括号
	 */
	private String zkh;

	/**
	 * 字段名
	 */
	private String zdm;

	/**
	 * 字段值
	 */
	private String zdz;

	/**
	 * 右括号
	 */
	private String ykh;

	/**
	 * 扩展属性编码
	 */
	private String kzsxbm;

	/**
	 * 扩展属性类型
	 */
	private String kzsxlx;

	public int getTjxh() {
		return tjxh;
	}

	public void setTjxh(int tjxh) {
		this.tjxh = tjxh;
	}

	public String getFabs() {
		return fabs;
	}

	public void setFabs(String fabs) {
		this.fabs = fabs;
	}

	public String getLjf() {
		return ljf;
	}

	public void setLjf(String ljf) {
		this.ljf = ljf;
	}

	public String getGxf() {
		return gxf;
	}

	public void setGxf(String gxf) {
		this.gxf = gxf;
	}

	public String getZkh() {
		return zkh;
	}

	public void setZkh(String zkh) {
		this.zkh = zkh;
	}

	public String getZdm() {
		return zdm;
	}

	public void setZdm(String zdm) {
		this.zdm = zdm;
	}

	public String getZdz() {
		return zdz;
	}

	/**
	 * Holds the value unquoted. Quoting and the doubling of single quotes exist only in
	 * FilterUtil's clause text.
	 */
	public void setZdz(String zdz) {
		this.zdz = zdz;
	}

	public String getYkh() {
		return ykh;
	}

	public void setYkh(String ykh) {
		this.ykh = ykh;
	}

	public String getKzsxbm() {
		return kzsxbm;
	}

	public void setKzsxbm(String kzsxbm) {
		this.kzsxbm = kzsxbm;
	}

	public String getKzsxlx() {
		return kzsxlx;
	}

	public void setKzsxlx(String kzsxlx) {
		this.kzsxlx = kzsxlx;
	}
}
