package com.branenex.ep.example.action;

import com.branenex.ep.framework.ui.struts2.action.AjaxDataSetAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataSetWrap;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 示例：基于数据集EP_SYS_HELP_BOOKMARK的Ajax数据集Action，检索、保存和添加的结果在responseData中返回
 */
@Namespace("/example")
@ParentPackage("framework-default")
@Action(value = "bookmarkAjax", results = { @Result(name = "input", location = "bookmarkajax.jsp") })
public class BookmarkAjaxAction extends AjaxDataSetAction {

	private static final long serialVersionUID = 1L;

	private AjaxDataSetWrap dataWrap = new AjaxDataSetWrap();

	public BookmarkAjaxAction() {
		dataWrap.setDsName("EP_SYS_HELP_BOOKMARK");
	}

	@Override
	public AjaxDataSetWrap getDataWrap() {
		return dataWrap;
	}

	/**
	 * 按页面的查询条件、排序和分页检索书签
	 */
	@Override
	public void retrieve() {
		dataWrap.retrieve();
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 把页面提交的删除、新增和修改写入表，返回写入的行数
	 */
	public void update() {
		responseData.setParameter("count", String.valueOf(dataWrap.update()));
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 添加一条空记录（formData）
	 */
	public void add() {
		dataWrap.addRecord();
		responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}
}
