<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.branenex.ep.framework.util.XssUtil"%>
<!DOCTYPE html>
<html>
<head>
<title>登录错误</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>登录错误</h1>
<%
	// 4A验证成功而本系统登录失败的提示，按<br/>分行输出
	Object msg4A = session.getAttribute("error4A");
	if (msg4A != null) {
		for (String line : msg4A.toString().split("<br/>")) {
%>
	<p><%=XssUtil.encodeForHTML(line)%></p>
<%
		}
	}
%>
	<p><a href="<%=request.getContextPath()%>/login.jsp">返回登录</a></p>
</body>
</html>
