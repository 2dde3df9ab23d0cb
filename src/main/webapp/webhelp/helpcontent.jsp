<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="com.branenex.ep.framework.util.XssUtil,com.branenex.ep.framework.webhelp.model.FunctionHelp,com.branenex.ep.framework.webhelp.util.WebHelpUtil"%>
<%
	// 帮助文件名形如webhelp/x.html或/webhelp/x.html，只显示webhelp目录下的页面
	String helpFileName = request.getParameter("helpFileName");
	String helpIndex = request.getParameter("helpIndex");
	helpIndex = helpIndex == null ? "" : helpIndex;
	FunctionHelp func = WebHelpUtil.getInstance().getWebHelpRoot().getFunctionMap().get(helpIndex);
	boolean valid = helpFileName != null && helpFileName.matches("/?webhelp/[\\w-]+\\.html");
	String helpPage = valid ? request.getContextPath() + "/" + helpFileName.replaceFirst("^/", "") + "#" + helpIndex : "about:blank";
%>
<!DOCTYPE html>
<html>
<head>
<title>帮助内容</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1><%=XssUtil.encodeForHTML(func == null ? "帮助内容" : func.getDescription())%></h1>
	<form action="bookMarkManagerAction.action" method="post">
		<input type="hidden" name="action" value="addBookMark" />
		<input type="hidden" name="helpIndex" value="<%=XssUtil.encodeForHTMLAttribute(helpIndex)%>" />
		<input type="submit" value="加入书签" />
	</form>
	<iframe src="<%=XssUtil.encodeForHTMLAttribute(helpPage)%>" style="width: 100%; height: 500px"></iframe>
</body>
</html>
