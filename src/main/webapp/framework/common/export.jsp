<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="com.branenex.ep.framework.util.XssUtil"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>导出设置</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>导出设置</h1>
	<table border="1">
		<tr><th>字段</th><th>标题</th></tr>
		<s:iterator value="exportMetaData">
			<tr><td><s:property value="name" /></td><td><s:property value="caption" /></td></tr>
		</s:iterator>
	</table>
	<form method="post" action="<s:url includeParams="none" />">
		<input type="hidden" name="action" value="toExcel" />
		<input type="hidden" name="currentDataWrap" value="<s:property value="currentDataWrap" />" />
		<%-- 导出对话框收到的参数（数据、缓存的数据、查询条件等）原样提交，以导出同样的记录 --%>
		<%
			for (java.util.Map.Entry<String, String[]> param : request.getParameterMap().entrySet()) {
				if (!param.getKey().matches("action|exportColumns|currentDataWrap")) {
					for (String value : param.getValue()) {
		%>
		<input type="hidden" name="<%=XssUtil.encodeForHTMLAttribute(param.getKey())%>" value="<%=XssUtil.encodeForHTMLAttribute(value)%>" />
		<%
					}
				}
			}
		%>
		导出的字段（以分号分隔）：
		<input type="text" name="exportColumns" size="80"
			value="<s:iterator value="exportMetaData" status="st"><s:property value="name" /><s:if test="!#st.last">;</s:if></s:iterator>" />
		<input type="submit" value="导出Excel" />
	</form>
</body>
</html>
