<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>登录信息</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>登录信息</h1>
	<p>用户：<s:property value="userView.loginCode" /></p>
	<p>人员标识：<s:property value="userView.rybs" /></p>
	<p>IP：<s:property value="userView.ipAddress" /></p>
	<p>计算机：<s:property value="userView.computerName" /></p>
</body>
</html>
