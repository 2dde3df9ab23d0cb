<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>排序</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>排序</h1>
	<p>当前排序（字段 标题 方向）：<s:property value="vsSortString" /></p>
	<h2>可排序的字段</h2>
	<table border="1">
		<tr><th>字段</th><th>标题</th></tr>
		<s:iterator value="vsSortMetaData">
			<tr><td><s:property value="name" /></td><td><s:property value="caption" /></td></tr>
		</s:iterator>
	</table>
	<form method="post" action="<s:url includeParams="none" />">
		<s:hidden theme="simple" name="currentDataWrap" />
		<p>排序（字段 asc|desc，以;分隔）：<s:textfield theme="simple" name="%{currentDataWrap}.sortString" /></p>
		<button name="action" value="beforeSort">排序</button>
	</form>
</body>
</html>
