/*
 * Manages the current user's help bookmarks through remote services. retrieve queries
 * XTZC.BZ.CXBZSQ by login code and publishes the list under "dataWrap". addBookMark resolves
 * helpIndex in the WebHelpUtil function map and sends the bookmark to XTZC.BZ.TJBZSQ. delBookMark
 * sends id to XTZC.BZ.SCBZSQ. execute sends action "retrieveHelpUrl" to retrieveHelpUrl, whose
 * SUCCESS maps to an xml result on helpUrl; every other action goes to AjaxAction.execute.
 */
package com.branenex.ep.framework.webhelp.action;

import com.emms.comp.entity.xt.T_EP_SYS_HELP_BOOKMARK;
import com.branenex.ep.framework.ui.struts2.action.AjaxAction;
import com.branenex.ep.framework.ui.struts2.model.AjaxDataWrap;
import com.branenex.ep.framework.webhelp.model.FunctionHelp;
import com.branenex.ep.framework.webhelp.util.WebHelpUtil;
import com.branenex.support.service.RemoteServiceUtil;
import com.branenex.support.service.ServiceRequest;
import com.branenex.support.service.ServiceResponse;
import com.branenex.support.util.Context;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;

/**
 * 网络帮助中的书签管理Action类
 * 
 */
@Namespace("/webhelp")
@ParentPackage("framework-default")
@Action(value = "bookMarkManagerAction", results = {
		@Result(name = "input", location = "bookmarkmanager.jsp"),
		@Result(name = "success", type = "xml", location = "helpUrl") })
public class BookMarkManagerAction extends AjaxAction {

	private static final long serialVersionUID = 1L;

	// 封装用于列表显示的数据列表对象
	private AjaxDataWrap<T_EP_SYS_HELP_BOOKMARK> dataWrap = new AjaxDataWrap<T_EP_SYS_HELP_BOOKMARK>();

	// ajax返回的http地址
	private String helpUrl;

	// Key into the WebHelpUtil function map; addBookMark and retrieveHelpUrl use it to find the
	// help entry.
	private String helpIndex;

	// Primitive long, so when no id is bound it stays 0 and delBookMark sends "0" as the bookmark
	// key.
	private long id;

	/**
	 * @return id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 检索当前用户的书签
	 */
	@Override
	public void retrieve() {
		// 检索条件
		T_EP_SYS_HELP_BOOKMARK bookmark = new T_EP_SYS_HELP_BOOKMARK();
		// ================查询参数拼装================
		bookmark.setRybs(Context.getUserView().getLoginCode());

		// ================调用远程接口得到服务响应值================
		// 生成ServiceRequest对象，包含接口服务参数和服务代码
		ServiceRequest svrRequest = new ServiceRequest();
		svrRequest.addParam("IN_BOOKMARK", bookmark); // 参数key、值，全局唯一
		// 远程调用检索书签数据列表
		ServiceResponse response = RemoteServiceUtil.call("XTZC.BZ.CXBZSQ",
				svrRequest);
		// 将服务调用结果返回的dto数据列表绑定到dataWrap中的dataList上
		dataWrap.setDataList(response.getEntityList("OUT_BOOKMARK",
				T_EP_SYS_HELP_BOOKMARK.class));
		// 将dataWrap封装到responseData中返回数据到客户端
		this.responseData.setAjaxDataWrap("dataWrap", dataWrap);
	}

	/**
	 * 增加帮助方面的书签
	 */
	public void addBookMark() {
		// 添加参数
		T_EP_SYS_HELP_BOOKMARK bookmark = new T_EP_SYS_HELP_BOOKMARK();
		// ================添加参数拼装================
		bookmark.setRybs(Context.getUserView().getLoginCode());
		// The bookmark number is the raw helpIndex even when the map has no entry for it; in that
		// case the topic is the default text and the linked file stays null.
		bookmark.setBzbh(helpIndex);
		//获取帮助功能数据
		FunctionHelp funcHelp = WebHelpUtil.getInstance().getWebHelpRoot()
				.getFunctionMap().get(helpIndex);
		String helpTopic = "帮助标签";
		if (funcHelp != null) {
			helpTopic = funcHelp.getDescription();
		}
		bookmark.setBzzt(helpTopic);
		
		// This local variable shadows the field, so adding a bookmark leaves getHelpUrl unchanged.
		// For file a.htm and index 12 the link is
		// "../webhelp/helpcontent.jsp?helpFileName=/webhelp/a.htm&helpIndex=12"; the values are
		// not URL-encoded.
		String helpUrl = null;
		if (funcHelp != null) {
			helpUrl = new StringBuilder("../webhelp/helpcontent.jsp?")
				.append("helpFileName=/webhelp/").append(funcHelp.getHelpFile())
				.append("&helpIndex=").append(funcHelp.getIndex()).toString();
		}
		bookmark.setGlwj(helpUrl);

		// ================调用远程接口================
		ServiceRequest svrRequest = new ServiceRequest(); // 参数key、值，全局唯一
		svrRequest.addParam("IN_BOOKMARK", bookmark);
		// The service response is not read, and any exception from the call propagates to the
		// caller.
		RemoteServiceUtil.call("XTZC.BZ.TJBZSQ", svrRequest);
	}
	
	/**
	 * 删除帮助标签
	 */
	public void delBookMark(){
		// 添加参数
		T_EP_SYS_HELP_BOOKMARK bookmark = new T_EP_SYS_HELP_BOOKMARK();
		// ================添加参数拼装================
		bookmark.setBzbs(String.valueOf(id));

		// ================调用远程接口================
		ServiceRequest svrRequest = new ServiceRequest(); // 参数key、值，全局唯一
		svrRequest.addParam("IN_BOOKMARK", bookmark);
		RemoteServiceUtil.call("XTZC.BZ.SCBZSQ", svrRequest);
	}

	@Override
	public String execute() throws Exception {
		// 获取帮助链接地址
		if ("retrieveHelpUrl".equals(action)) {
			// action is the inherited field bound from the request; any other value, including
			// null, falls through to AjaxAction.execute.
			return retrieveHelpUrl();
		} else {
			return super.execute();
		}
	}

	/** 获取帮助链接 */
	public String retrieveHelpUrl() {
		// 获取帮助链接地址
		helpUrl = "";
		// helpUrl is reset to "" first, so an unknown index returns an empty string rather than
		// any value bound through setHelpUrl. Unlike addBookMark, the path is absolute, the file
		// name gets no /webhelp/ prefix and the index comes from the request: file a.htm with
		// index F1 gives "/webhelp/onlinehelpframe.jsp?helpFileName=a.htm&helpIndex=F1".
		FunctionHelp funcHelp = WebHelpUtil.getInstance().getWebHelpRoot().getFunctionMap().get(helpIndex);
		if (funcHelp != null) {
			helpUrl = new StringBuilder("/webhelp/onlinehelpframe.jsp?")
					.append("helpFileName=").append(funcHelp.getHelpFile())
					.append("&helpIndex=").append(helpIndex).toString();
		}
		return SUCCESS;
	}

	/**
	 * 初始化时是否调用检索
	 */
	@Override
	protected void initTreat() {
		this.retrieveAfterInit = true;
	}

	@Override
	public AjaxDataWrap<T_EP_SYS_HELP_BOOKMARK> getDataWrap() {
		return dataWrap;
	}

	/**
	 * @return helpIndex
	 */
	public String getHelpIndex() {
		return helpIndex;
	}

	/**
	 * @param helpIndex
	 *            要设置的 helpIndex
	 */
	public void setHelpIndex(String helpIndex) {
		this.helpIndex = helpIndex;
	}

	/**
	 * @return helpUrl
	 */
	public String getHelpUrl() {
		return helpUrl;
	}

	/**
	 * @param helpUrl
	 *            要设置的 helpUrl
	 */
	public void setHelpUrl(String helpUrl) {
		this.helpUrl = helpUrl;
	}

}
