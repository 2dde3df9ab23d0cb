/*
 * Answers an incremental menu search by matching the _SHORT_NAME_ parameter, after URL-decoding,
 * against the operator's menu items. The hits are serialized into an XML string held in content,
 * which the xml result writes out. The operator's items are cached in the session under
 * AJAX_MENU_LIST and reloaded when that entry is missing or __funcLocatorRefresh is true, after
 * which the flag is cleared. Input containing a CJK character is matched against item names, and
 * any other input against the pinyin of the names.
 */
package com.branenex.ep.framework.ui.struts2.webaction;

import com.emms.framework.util.PersonalDataUtil;
import com.branenex.ep.common.util.CommonUtil;
import com.branenex.ep.exception.FrameworkException;
import com.branenex.ep.framework.model.MenuItem;
import com.branenex.ep.framework.util.AssistMapUtil;
import com.opensymphony.xwork2.ActionSupport;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.convention.annotation.Action;
import org.apache.struts2.convention.annotation.Namespace;
import org.apache.struts2.convention.annotation.ParentPackage;
import org.apache.struts2.convention.annotation.Result;
import org.apache.struts2.interceptor.ParameterAware;
import org.apache.struts2.interceptor.SessionAware;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Namespace("/framework")
@ParentPackage("framework-default")
@Action(value = "funcLocator", results = { @Result(name = "success", type = "xml", location = "content") })
public class FuncLocatorAction extends ActionSupport implements
		ParameterAware, SessionAware {
	private static final long serialVersionUID = -4418458307681869830L;
	private Map<String, String[]> parameters;
	private Map<String, Object> session;
	private String content;

	@Override
	public void setParameters(Map<String, String[]> parameters) {
		this.parameters = parameters;
	}

	public String execute() throws Exception {
		String shortName = null;
		if (parameters.get("_SHORT_NAME_") != null
				&& parameters.get("_SHORT_NAME_").length > 0) {
			shortName = parameters.get("_SHORT_NAME_")[0];
		}

		// Without the parameter, content stays null and the success result still runs.
		if (shortName != null) {
			List<MenuItem> menuList = (List<MenuItem>) session
					.get("AJAX_MENU_LIST");
			Boolean refreshFlag = (Boolean) session
					.get("__funcLocatorRefresh");
			if (menuList == null || refreshFlag) {
				menuList = PersonalDataUtil.getOperatorRightItems();
				session.put("AJAX_MENU_LIST", menuList);
				session.put("__funcLocatorRefresh", false);
			}

			// Decoding again turns any remaining %XX escapes into characters before matching; a
			// malformed escape makes URLDecoder throw IllegalArgumentException.
			shortName = URLDecoder.decode(shortName, "UTF-8");
			List<MenuItem> filterList = this.filterRightItem(menuList,
					shortName);
			this.content = this.getFilterFunctionString(filterList);
		}

		return "success";
	}

	/**
	 * 将过滤后的功能列表转换为XML字符串
	 * 
	 * @param funcList
	 * @return
	 */
	private String getFilterFunctionString(List<MenuItem> funcList) {
		// The empty string is returned when building or serializing the DOM fails, after the
		// FrameworkException has been handled.
		String filterString = "";
		try {

			Document dom = new DocumentImpl();
			Element funcRoot = dom.createElement("funclist");

			// Each item becomes one function element under funclist, carrying code, name, icon
			// taken from getImage and url taken from getEntity.
			for (int x = 0; x < funcList.size(); x++) {
				MenuItem item = funcList.get(x);
				Element funcItem = dom.createElement("function");
				funcItem.setAttribute("code", item.getCode());
				funcItem.setAttribute("name", item.getName());
				funcItem.setAttribute("icon", item.getImage());

				funcItem.setAttribute("url", item.getEntity());

				funcRoot.appendChild(funcItem);
			}

			dom.appendChild(funcRoot);
			filterString = CommonUtil.getStrFromXml(dom);
		} catch (Exception e) {
			new FrameworkException("生成功能列表出错！", e).handle();
		}
		return filterString;
	}

	// 含有汉字时按名称过滤，否则按拼音过滤
	private boolean isFilterByName(String shortName) {
		// Matches one character in the CJK range U+4E00 to U+9FA5; the loop returns at the first
		// hit, so "ab中" is filtered by name.
		String regex = "[\u4e00-\u9fa5]";
		for (int i = 0; i < shortName.length(); i++) {
			String s = shortName.charAt(i) + "";
			if (s.matches(regex)) {
				return true;
			}
		}

		return false;
	}

	private List<MenuItem> filterRightItem(List<MenuItem> ownList,
			String shortName) {
		// A null cache yields an empty list, which serializes to an empty funclist element.
		List<MenuItem> result = new ArrayList<MenuItem>();
		if (ownList == null) {
			return result;
		}

		boolean filterByName = this.isFilterByName(shortName);			
		if (!filterByName) {
			// Only the input is uppercased: "xt" becomes "XT" and is searched as a substring of
			// getPinyin(name) as returned. An empty term matches every named item, since
			// indexOf("") is 0.
			shortName = shortName.toUpperCase();
		}
		for (int x = 0; x < ownList.size(); x++) {
			MenuItem item = ownList.get(x);
			String itemName = item.getName();
			// Items without a name never match and are skipped before either comparison.
			if (itemName == null) {
				continue;
			}

			if (filterByName) {
				if (item.getName().indexOf(shortName) > -1) {
					result.add(item);
				}
			} else {
				if (AssistMapUtil.getInstance().getPinyin(itemName)
						.indexOf(shortName) > -1) {
					result.add(item);
				}
			}
		}

		return result;
	}

	@Override
	public void setSession(Map<String, Object> session) {
		this.session = session;
	}

	public String getContent() {
		return content;
	}

}
