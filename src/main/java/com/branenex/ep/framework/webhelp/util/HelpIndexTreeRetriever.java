/*
 * Builds the online-help navigation tree on demand from the model held by the WebHelpUtil
 * singleton, so that model must be loaded before any node is expanded. There is one Root node,
 * then one ModuleIndex node per module coded by the module index, then FunctionIndex nodes for
 * functions at any depth. A FunctionIndex code is the function's index or, when that is empty, its
 * hashCode as a string. These match the keys ModuleParser puts in the function map, so expanding a
 * node finds its function there.
 */
package com.branenex.ep.framework.webhelp.util;

import com.branenex.ep.exception.BaseRunException;
import com.branenex.ep.framework.model.ITreeRetriever;
import com.branenex.ep.framework.model.TreeBean;
import com.branenex.ep.framework.webhelp.model.FunctionHelp;
import com.branenex.ep.framework.webhelp.model.HelpFrame;
import com.branenex.ep.framework.webhelp.model.ModuleHelpModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 联机帮助树构造类
 * 
 * 
 */
public class HelpIndexTreeRetriever implements ITreeRetriever {

	/**
	 * Ignores rootCode and returns a new root with the same fields each time; its type "Root" is
	 * what retrieveNode and hasChild test for.
	 */
	public TreeBean createTree(String rootCode) {
		TreeBean treeBean = new TreeBean();
		treeBean.setType("Root");
		treeBean.setLabel("根节点");
		treeBean.setCode("Root");
		return treeBean;
	}

	/**
	 * Returns the direct children of a node, chosen by the node's type; an unknown type yields an
	 * empty list. Any exception, such as a code with no matching module or function, goes to
	 * BaseRunException.handle, and the list built so far is returned.
	 */
	public List<TreeBean> retrieveNode(TreeBean treeBean) {
		String nodeType = treeBean.getType();
		String nodeCode = treeBean.getCode();
		List<TreeBean> nodeList = new ArrayList<TreeBean>();
		try {
			if ("Root".equals(nodeType)) {
				// 这种情况下,是模块的联机帮助根节点列表.
				HelpFrame helpFrame = WebHelpUtil.getInstance().getWebHelpRoot();
				for (int x = 0; x < helpFrame.getModuleHelpList().size(); x++) {
					ModuleHelpModel module = helpFrame.getModuleHelpList().get(x);
					TreeBean bean = new TreeBean();
					bean.setCode(module.getIndex());
					bean.setLabel(module.getDescription());
					bean.setType("ModuleIndex");
					nodeList.add(bean);
				}
				return nodeList;

			} else if ("ModuleIndex".equals(nodeType)) {
				// 这种情况下,当前选中的节点是模块节点,然后我们将该模块的所有直接功能节点取出来.
				ModuleHelpModel helpModule = getSelectedHelpModule(nodeCode);

				for (int x = 0; x < helpModule.getFunctionList().size(); x++) {
					FunctionHelp func = helpModule.getFunctionList().get(x);
					TreeBean node = new TreeBean();
					node.setLabel(func.getDescription());
					if (StringUtils.isNotEmpty(func.getIndex())) {
						node.setCode(func.getIndex());
						// Only functions with an index get a link. For example, helpFile
						// sales/order.html with index SO01 gives
						// ../webhelp/helpcontent.jsp?helpFileName=webhelp/sales/order.html&helpIndex=SO01.
						node.setLocation("../webhelp/helpcontent.jsp?helpFileName=webhelp/" + func.getHelpFile() + "&helpIndex=" + func.getIndex());
					} else {
						node.setCode(func.hashCode() + "");
					}
					node.setType("FunctionIndex");
					nodeList.add(node);
				}
				return nodeList;

			} else if ("FunctionIndex".equals(nodeType)) {

				// 这种情况下取当前功能节点的所有子功能节点.
				FunctionHelp parentFunc = WebHelpUtil.getInstance().getWebHelpRoot().getFunctionMap().get(nodeCode);

				for (int x = 0; x < parentFunc.getChildren().size(); x++) {
					FunctionHelp func = parentFunc.getChildren().get(x);
					TreeBean node = new TreeBean();
					if (StringUtils.isNotEmpty(func.getIndex())) {
						node.setCode(func.getIndex());
						node.setLocation("../webhelp/helpcontent.jsp?helpFileName=webhelp/" + func.getHelpFile() + "&helpIndex=" + func.getIndex());
					} else {
						node.setCode(func.hashCode() + "");
					}
					node.setLabel(func.getDescription());
					node.setType("FunctionIndex");
					nodeList.add(node);
				}

				return nodeList;
			}
		} catch (Exception ex) {
			new BaseRunException("构造联机帮助树出错!", ex).handle();
		}

		return nodeList;
	}

	/**
	 * Root and ModuleIndex nodes report children without checking, so an empty module still shows
	 * as expandable. A FunctionIndex node looks up its function by code and reports true only when
	 * that function has at least one child.
	 */
	public boolean hasChild(TreeBean treeBean) {
		String nodeType = treeBean.getType();
		if (!"Root".equals(nodeType) && !"ModuleIndex".equals(nodeType)) {
			if ("FunctionIndex".equals(nodeType)) {
				FunctionHelp parentFunc = WebHelpUtil.getInstance().getWebHelpRoot().getFunctionMap().get(treeBean.getCode());
				if (parentFunc.getChildren().size() > 0) {
					return true;
				} else {
					return false;
				}

			} else {
				return false;
			}
		} else {
			return true;
		}

	}

	/**
	 * Scans the modules in order and returns the first whose index equals nodeCode, or null when
	 * none does.
	 */
	private ModuleHelpModel getSelectedHelpModule(String nodeCode) throws Exception {
		ModuleHelpModel helpModule = null;
		HelpFrame helpFrame = WebHelpUtil.getInstance().getWebHelpRoot();
		for (int x = 0; x < helpFrame.getModuleHelpList().size(); x++) {
			ModuleHelpModel module = helpFrame.getModuleHelpList().get(x);
			if (nodeCode.equals(module.getIndex())) {
				helpModule = module;
				break;
			}
		}
		return helpModule;
	}
}
