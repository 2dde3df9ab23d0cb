<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>自定义数据集示例</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>自定义数据集示例：书签</h1>
	<form action="bookmarkCustom.action" method="post">
		<input type="hidden" name="dataWrap.dataSize" value="<s:property value="dataWrap.dataList.size()" />" />
		<input type="hidden" name="dataWrap.deflatedCacheData" value="<s:property value="dataWrap.deflatedCacheData" />" />
		<table border="1">
			<tr><th>rowId</th><th>bzbs</th><th>rybs</th><th>bzbh</th><th>bzzt</th><th>glwj</th></tr>
			<s:iterator value="dataWrap.dataList" status="st" var="rec">
				<s:set var="row" value="'dataWrap.dataList[' + #st.index + ']'" />
				<tr>
					<s:iterator value="{'rowId', 'bzbs', 'rybs', 'bzbh', 'bzzt', 'glwj'}" var="col">
						<td><input name="<s:property value="#row" />.<s:property value="#col" />" value="<s:property value="#rec[#col]" />" /></td>
					</s:iterator>
				</tr>
			</s:iterator>
		</table>
		<button name="action" value="add">添加</button>
		<button name="action" value="compare">对照</button>
	</form>
	<p>新增：<s:iterator value="dataWrap.insertList"><s:property value="bzbs" /> </s:iterator></p>
	<p>修改：<s:iterator value="dataWrap.updateList"><s:property value="bzbs" /> </s:iterator></p>
	<p>删除：<s:iterator value="dataWrap.deleteList"><s:property value="bzbs" /> </s:iterator></p>
</body>
</html>
