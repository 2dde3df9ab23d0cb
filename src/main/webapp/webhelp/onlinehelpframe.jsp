<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="java.net.URLEncoder,java.util.List,com.branenex.ep.framework.model.TreeBean,com.branenex.ep.framework.util.XssUtil,com.branenex.ep.framework.webhelp.util.HelpIndexTreeRetriever"%>
<%!
	// 逐层输出帮助目录，有链接的功能在内容框中打开
	private void tree(JspWriter out, HelpIndexTreeRetriever retriever, TreeBean node) throws java.io.IOException {
		out.print("<ul>");
		for (TreeBean child : retriever.retrieveNode(node)) {
			String label = XssUtil.encodeForHTML(child.getLabel());
			out.print(child.getLocation() == null ? "<li>" + label : "<li><a target=\"content\" href=\""
					+ XssUtil.encodeForHTMLAttribute(child.getLocation()) + "\">" + label + "</a>");
			if (retriever.hasChild(child)) {
				tree(out, retriever, child);
			}
			out.print("</li>");
		}
		out.print("</ul>");
	}
%>
<%
	String helpFileName = request.getParameter("helpFileName");
	String helpIndex = request.getParameter("helpIndex");
	String content = helpFileName == null ? "about:blank" : "helpcontent.jsp?helpFileName=webhelp/"
			+ URLEncoder.encode(helpFileName, "UTF-8") + "&helpIndex=" + URLEncoder.encode(helpIndex == null ? "" : helpIndex, "UTF-8");
	HelpIndexTreeRetriever retriever = new HelpIndexTreeRetriever();
%>
<!DOCTYPE html>
<html>
<head>
<title>联机帮助</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>联机帮助</h1>
	<p><a href="webHelpSearchAction.action" target="content">搜索</a> <a href="bookMarkManagerAction.action" target="content">书签</a></p>
	<div style="display: flex">
		<div style="width: 30%"><% tree(out, retriever, retriever.createTree("Root")); %></div>
		<iframe name="content" src="<%=XssUtil.encodeForHTMLAttribute(content)%>" style="width: 70%; height: 600px"></iframe>
	</div>
</body>
</html>
