<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>打印</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>打印：<s:property value="reportName" /></h1>
	<p>报表：<s:property value="reportKey" /></p>
	<s:iterator value="#request[reportKey].dataSets">
		<h2><s:property value="name" /></h2>
		<table border="1">
			<tr><s:iterator value="colNames"><th><s:property /></th></s:iterator></tr>
			<s:iterator value="rows">
				<tr><s:iterator><td><s:property /></td></s:iterator></tr>
			</s:iterator>
		</table>
	</s:iterator>
</body>
</html>
