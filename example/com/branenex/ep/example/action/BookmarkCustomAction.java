package com.branenex.ep.example.action;

import com.branenex.ep.framework.ui.struts2.action.BasicAction;
import com.branenex.ep.framework.ui.struts2.model.CustomDataSetWrap;
import com.branenex.ep.framework.util.ApplicationUtil;
import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;

import javax.sql.DataSource;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * 示例：书签对象列表的自定义数据集，对照页面提交的列表与最初的列表得出新增、修改和删除的书签
 */
@Namespace("/example")
@ParentPackage("framework-default")
@Action(value = "bookmarkCustom", results = { @Result(name = "input", location = "bookmarkcustom.jsp") })
public class BookmarkCustomAction extends BasicAction {

	private static final long serialVersionUID = 1L;

	private CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK> dataWrap = new CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK>();

	public BookmarkCustomAction() {
		retrieveAfterInit = true;
	}

	@Override
	public CustomDataSetWrap<T_EP_SYS_HELP_BOOKMARK> getDataWrap() {
		return dataWrap;
	}

	@Override
	protected void initTreat() {
	}

	/**
	 * 读入全部书签作为最初的列表
	 */
	@Override
	public String retrieve() {
		dataWrap.setDataList(new JdbcTemplate((DataSource) ApplicationUtil.getBean("dataSource")).query(
				"SELECT * FROM T_EP_SYS_HELP_BOOKMARK ORDER BY BZBS",
				new BeanPropertyRowMapper<T_EP_SYS_HELP_BOOKMARK>(T_EP_SYS_HELP_BOOKMARK.class)));
		return INPUT;
	}

	/**
	 * 在列表末尾添加一个新书签
	 */
	@Override
	public String add() {
		dataWrap.addElement(new T_EP_SYS_HELP_BOOKMARK(), dataWrap.getDataList().size());
		return INPUT;
	}

	/**
	 * 显示提交的列表中新增、修改和删除的书签
	 */
	public String compare() {
		return INPUT;
	}
}
