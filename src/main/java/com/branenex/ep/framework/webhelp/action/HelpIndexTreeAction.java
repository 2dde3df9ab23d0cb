/*
 * Serves the online-help index tree at /webhelp/helpIndexTreeAction, handing each tree callback to
 * one HelpIndexTreeRetriever. createTree starts from a node built for Root and returns its
 * children. retrieveNode and hasChild then expand nodes on demand. No dataset retrieval takes
 * place: retrieve does nothing and initTreat turns off retrieval after init.
 */
package com.branenex.ep.framework.webhelp.action;

import com.branenex.ep.framework.model.TreeBean;
import com.branenex.ep.framework.model.TreeGridBean;
import com.branenex.ep.framework.ui.struts2.action.TreeGridAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataWrap;
import com.branenex.ep.framework.webhelp.util.HelpIndexTreeRetriever;

import java.util.List;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;

/**
 * 联机帮助目录树的Action类，节点数据由HelpIndexTreeRetriever提供
 * 
 */
@Namespace("/webhelp")
@ParentPackage("framework-default")
@Action(value = "helpIndexTreeAction")
public class HelpIndexTreeAction extends TreeGridAction {

	private static final long serialVersionUID = 1L;

	// 树节点的数据封装，动态检索上传的节点按其泛型TreeBean创建
	private AjaxDataWrap<TreeBean> dataWrap = new AjaxDataWrap<TreeBean>();

	private HelpIndexTreeRetriever retriever = new HelpIndexTreeRetriever();

	/**
	 * 顶级节点：各个模块
	 */
	public List createTree() {
		// The Root node itself is not returned; the first level shown is its children.
		return retriever.retrieveNode(retriever.createTree("Root"));
	}

	public List retrieveNode(TreeGridBean treeGridBean) {
		// Nodes reaching here must be TreeBean instances. Any other TreeGridBean fails the cast,
		// as it does in hasChild.
		return retriever.retrieveNode((TreeBean) treeGridBean);
	}

	public boolean hasChild(TreeGridBean treeGridBean) {
		return retriever.hasChild((TreeBean) treeGridBean);
	}

	/**
	 * 树节点通过createInitData、createDynamicData取得，无需检索
	 */
	@Override
	public void retrieve() {
	}

	@Override
	protected void initTreat() {
		this.retrieveAfterInit = false;
	}

	@Override
	public AjaxDataWrap<TreeBean> getDataWrap() {
		return dataWrap;
	}
}
