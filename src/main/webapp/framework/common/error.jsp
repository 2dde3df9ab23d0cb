<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>错误</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
</head>
<body>
	<h1>错误</h1>
	<s:actionerror />
	<s:property value="message" />
	<s:property value="exception.message" />
</body>
</html>
