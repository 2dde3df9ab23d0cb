/*
 * Builds HTML fragments, returned as StringBuilders, for a page to include. getPageset emits a
 * script block of page globals taken from the application config and the request. It then adds one
 * script or link tag per entry of the "visualResources" bean, and falls back to a fixed tag list
 * if that lookup or loop throws. getInitParams exposes the request parameters as a JavaScript
 * object and runs each name and value through escapeJs. getImportResource turns the "key=path"
 * lines of a reader, between "@start" and "@end" markers, into tags prefixed with the context
 * path.
 */
package com.branenex.ep.framework.ui.filter;

import com.branenex.ep.framework.conf.AppConfig;
import com.branenex.ep.framework.util.ApplicationUtil;

import java.io.BufferedReader;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts2.json.JSONException;
import org.apache.struts2.json.JSONUtil;

public class ResourceConvert {

	@SuppressWarnings("unchecked")
	public static StringBuilder getPageset(HttpServletRequest request) {
		AppConfig appConfig = ApplicationUtil.getAppConfig();
		boolean debugMode = appConfig.isRunInDebugMode();
		String theme = appConfig.getTheme();
		// -1 stays when the "requestTimeOut" property is null or empty; a non-numeric value makes
		// Integer.valueOf throw NumberFormatException, which this method does not catch.
		int requestTimeOut = -1;
		String requestTimeOutStr = appConfig.getExtProp("requestTimeOut");
		if(requestTimeOutStr != null && !"".equals(requestTimeOutStr)) {
			requestTimeOut = Integer.valueOf(requestTimeOutStr);
		} 
		String pageMetaData = appConfig.getExtProp("pageMetaData");
		StringBuilder script = new StringBuilder();
		Map<String, String> extPropMap = ApplicationUtil.getAppConfig().getAppExtProp();
		String extpropCss = "";
		try {
			// On a serialization failure extpropCss stays "", so $$cssMap is emitted as an empty
			// string; otherwise the JSON text is placed inside single quotes.
			extpropCss = JSONUtil.serialize(extPropMap, null, null, true, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		script.append("\r\n\r\n");
		script.append("<script>\r\n\r\n");
		// A trailing slash is added, so a context path of "/app" is emitted as '/app/' and the
		// root context as '/'.
		script.append("var $$pageContextPath = '").append(request.getContextPath()).append("/'").append(";\r\n");
		script.append("var $$browserLanguage = '").append(request.getLocale().getLanguage()).append("'")
				.append(";\r\n");
		script.append("var debugMode = '").append(debugMode).append("'").append(";\r\n");
		script.append("var $$theme = '").append(theme).append("'").append(";\r\n\r\n");
		script.append("var $$cssMap = '").append(extpropCss).append("'").append(";\r\n\r\n");
		// The number is written as a quoted string, e.g. '-1' when no timeout is configured.
		script.append("var requestTimeOut = '").append(requestTimeOut).append("'").append(";\r\n");
		script.append("var $$pageMetaData = '").append(pageMetaData).append("'").append(";\r\n");
		// Only the exact strings 'true' and 'false' become booleans in the browser; a missing
		// property arrives as the string 'null' and stays a string.
		script.append("if($$pageMetaData == 'true'){\r\n");
		script.append("	$$pageMetaData = true;\r\n");
		script.append("} else if($$pageMetaData == 'false'){\r\n");
		script.append("	$$pageMetaData = false;\r\n");
		script.append("}\r\n");
		script.append("</script>\r\n\r\n");
		try {
			// Any exception here, such as a missing bean or a failed cast, jumps to the fallback
			// list; tags appended before the failure stay in the output.
			List<String> resources = (List<String>) ApplicationUtil.getBean("visualResources");
			for (String resource : resources) {
				// Whitespace is stripped before the suffix test, so " /js/a.js " still matches;
				// entries ending in neither ".js" nor ".css" are skipped.
				resource = ResourceConvert.replaceBlank(resource);
				if (resource.endsWith(".js")) {
					script.append("<script src='").append(request.getContextPath()).append(resource + "'></script>\r\n");
				} else if (resource.endsWith(".css")) {
					script.append("<link href='").append(request.getContextPath())
							.append(resource + "' rel='stylesheet' type='text/css'>\r\n\r\n");
				}
			}
		} catch (Exception e) {
			// Fallback tags, in a fixed load order, used only when the configured resource list
			// cannot be read.
			script.append("<script src='").append(request.getContextPath())
					.append("/framework/config/jquery-1.12.0.min.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath())
					.append("/framework/config/jquery-migrate-1.3.0.min.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath())
					.append("/client/frameworkutil.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath()).append("/client/model.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath()).append("/config/config.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath()).append("/client/importjs.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath())
					.append("/framework/config/avalon.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath())
					.append("/template/client/component.js'></script>\r\n");
			script.append("<script src='").append(request.getContextPath()).append("/client/property/property_cn.js'></script>\r\n\r\n");
			script.append("<link href='").append(request.getContextPath())
					.append("/client/common.css' rel='stylesheet' type='text/css'>\r\n\r\n");
		}
		return script;
	}

	public static StringBuilder getInitParams(HttpServletRequest request) {
		StringBuilder script = new StringBuilder();
		script.append("<script>\r\n");
		script.append("	var $$initParams = {};\r\n");
		Enumeration<String> paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			String name = paramNames.nextElement();
			String value = request.getParameter(name);
			// getParameter gives only the first value of a repeated parameter; both name and value
			// are escaped so they cannot end the quoted string or the script block.
			script.append("	$$initParams['").append(escapeJs(name)).append("'] = '").append(escapeJs(value)).append("';\r\n");
		}
		script.append("	\r\n");
		script.append("</script>\r\n");
		return script;
	}

	// Escapes a value for use inside a single-quoted JavaScript string within a script block
	private static String escapeJs(String str) {
		if (str == null) {
			return null;
		}
		// Backslashes are doubled first so the backslashes added by the later replacements are not
		// doubled again; "<" becomes \x3C so a value holding "</script>" cannot close the block.
		return str.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n")
				.replace("<", "\\x3C");
	}

	public static StringBuilder getImportResource(BufferedReader reader, HttpServletRequest request) throws Exception {
		StringBuilder resource = new StringBuilder();
		String content = null;
		boolean start = false;
		while ((content = reader.readLine()) != null) {
			if("@end".equals(content.trim())) break;
			if (start) {
				String[] arrs;
				// Lines that do not split into exactly two parts are skipped; "link=a=b" gives
				// three parts and "link=" gives one.
				if ((content == null) || ((arrs = content.split("=")).length != 2)) {
					continue;
				}
				if ("script".equals(arrs[0].trim())) {
					resource.append("<script src='").append(request.getContextPath()).append("/")
							.append(arrs[1].trim()).append("'></script>\r\n");
				} else if ("link".equals(arrs[0].trim())) {
					resource.append("<link href='").append(request.getContextPath()).append("/")
							.append(arrs[1].trim()).append("' rel='stylesheet' type='text/css'>\r\n\r\n");
				}
			} else if ("@start".equals(content.trim())) {
				start = true;
			}
		}
		return resource;
	}
	
	public static String replaceBlank(String str) {
		String dest = "";
		if (str != null) {
			// Every whitespace run is removed, including inner spaces, so " /js/a b.js" becomes
			// "/js/ab.js"; a null input returns "".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest;
	}

}
