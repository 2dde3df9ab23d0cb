package com.branenex.ep.framework.model;

import java.util.List;

/**
 * 树节点数据的提供者
 */
public interface ITreeRetriever {

	/**
	 * 取得根节点
	 */
	TreeBean createTree(String rootCode);

	/**
	 * 取得节点的子节点
	 */
	List<TreeBean> retrieveNode(TreeBean treeBean);

	/**
	 * 节点是否有子节点
	 */
	boolean hasChild(TreeBean treeBean);
}
