package com.branenex.ep.framework.model;

import java.util.List;

/**
 * 树表格节点数据的提供者
 */
public interface ITreeGridRetriever {

	/**
	 * 取得顶级节点
	 */
	List createTree();

	/**
	 * 取得节点的子节点
	 */
	List retrieveNode(TreeGridBean treeGridBean);

	/**
	 * 节点是否有子节点
	 */
	boolean hasChild(TreeGridBean treeGridBean);
}
