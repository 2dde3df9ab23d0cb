<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<!DOCTYPE html>
<html>
<head>
<title>框架Web层</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
</head>
<body>
	<h1>框架Web层</h1>
	<ul>
		<li><a href="login.jsp">登录</a></li>
		<li><a href="main.jsp">主页</a></li>
		<li><a href="webhelp/onlinehelpframe.jsp">联机帮助</a></li>
		<li><a href="framework/fileProgress.action">上传进度</a></li>
	</ul>
</body>
</html>
