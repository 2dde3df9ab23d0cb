<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>帮助书签</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>帮助书签</h1>
	<table border="1">
		<tr><th>书签</th><th>帮助索引</th><th></th></tr>
		<s:iterator value="dataWrap.dataList">
			<tr>
				<td><s:if test="glwj != null"><a href="<s:property value="glwj" />"><s:property value="bzzt" /></a></s:if><s:else><s:property value="bzzt" /></s:else></td>
				<td><s:property value="bzbh" /></td>
				<td><form action="bookMarkManagerAction.action" method="post">
					<input type="hidden" name="action" value="delBookMark" /><input type="hidden" name="id" value="<s:property value="bzbs" />" />
					<input type="submit" value="删除" />
				</form></td>
			</tr>
		</s:iterator>
	</table>
	<form action="bookMarkManagerAction.action" method="post">
		<input type="hidden" name="action" value="addBookMark" />
		帮助索引 <input name="helpIndex" /> <input type="submit" value="加入书签" />
	</form>
</body>
</html>
