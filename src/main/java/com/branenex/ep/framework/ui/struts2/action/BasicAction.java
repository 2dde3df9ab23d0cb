package com.branenex.ep.framework.ui.struts2.action;

/**
 * 基本操作的Action，适合简单录入界面等<br>
 * 该Action提供常用的action方法，减少重复代码<br>
 * 如果使用本action的方法请子类继承本类<br>
 * 
 */
public abstract class BasicAction extends BaseAction {
	public static final String INIT = "init";
	public static final String EDIT = "edit";
	public static final String REMOVE = "remove";

	/**
	 * action初始化调用，默认执行retrieve
	 * 
	 * @return 返回值
	 * @throws Exception
	 */
	@Override
	public String init() throws Exception {
		initTreat();
		// When retrieveAfterInit is set, retrieve's result becomes the init result.
		if (retrieveAfterInit)
			return retrieve();
		return INPUT;
	}

	/**
	 * 根据状态设置不同的过虑条件
	 * 
	 * @return
	 * @throws Exception
	 */
	public String retrieve() throws Exception {
		return INPUT;
	}

	/**
	 * 更新方法
	 * 
	 * @return 返回值
	 * @throws Exception
	 */
	public String update() throws Exception {
		// Update finishes by re-running retrieve, so subclass queries in retrieve run again.
		return retrieve();
	}

	/**
	 * 添加方法
	 * 
	 * @return 返回值
	 * @throws Exception
	 */
	public String add() throws Exception {
		return EDIT;
	}

	/**
	 * 编辑方法
	 * 
	 * @return 返回值
	 * @throws Exception
	 */
	public String edit() throws Exception {
		return EDIT;
	}

	/**
	 * 移除方法
	 * 
	 * @return 返回值
	 * @throws Exception
	 */
	public String remove() throws Exception {
		// Same as update: the result comes from retrieve.
		return retrieve();
	}

}
