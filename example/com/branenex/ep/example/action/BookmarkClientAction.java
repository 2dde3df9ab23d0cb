package com.branenex.ep.example.action;

import com.branenex.ep.framework.ui.struts2.action.ClientDataSetAction;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 示例：基于数据集EP_SYS_HELP_BOOKMARK的客户端数据集Action：检索、添加、保存和移除选中的记录
 */
@Namespace("/example")
@ParentPackage("framework-default")
@Action(value = "bookmarkClient", results = { @Result(name = "input", location = "bookmarkclient.jsp") })
public class BookmarkClientAction extends ClientDataSetAction {

	private static final long serialVersionUID = 1L;

	public BookmarkClientAction() {
		dataWrap.setDsName("EP_SYS_HELP_BOOKMARK");
		retrieveAfterInit = true;
	}

	@Override
	protected Object[] getQueryParam() {
		return new Object[0];
	}

	@Override
	protected void initTreat() {
	}
}
