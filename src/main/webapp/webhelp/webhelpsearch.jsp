<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head>
<title>帮助搜索</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>帮助搜索</h1>
	<form action="webHelpSearchAction.action" method="post">
		<input type="hidden" name="action" value="retrieve" />
		<input name="searchContent" /> <input type="submit" value="搜索" />
	</form>
</body>
</html>
