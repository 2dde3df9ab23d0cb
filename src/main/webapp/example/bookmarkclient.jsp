<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>客户端数据集示例</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>客户端数据集示例：书签</h1>
	<p>列：<s:iterator value="dataWrap.metaData"><s:property value="name" />(<s:property value="type" />) </s:iterator></p>
	<form action="bookmarkClient.action" method="post">
		<input type="hidden" name="dataWrap.dsName" value="<s:property value="dataWrap.dsName" />" />
		<input type="hidden" name="dataWrap.dataSize" value="<s:property value="dataWrap.dataList.size()" />" />
		<input type="hidden" name="dataWrap.deflatedCacheData" value="<s:property value="dataWrap.deflatedCacheData" />" />
		<p>
			主题包含 <input name="dataWrap.query.BZZT_LIKE" value="<s:property value="dataWrap.query.BZZT_LIKE" />" />
			主题长度不小于 <input name="dataWrap.query.ZTCD_egt" value="<s:property value="dataWrap.query.ZTCD_egt" />" />
			排序 <input name="dataWrap.sortString" value="<s:property value="dataWrap.sortString" />" />
			每页 <input name="dataWrap.pageInfo.rowOfPage" value="<s:property value="dataWrap.pageInfo.rowOfPage" />" />
			页号 <input name="dataWrap.pageInfo.currentPage" value="<s:property value="dataWrap.pageInfo.currentPage" />" />
			共 <s:property value="dataWrap.pageInfo.totalRowCount" /> 行
		</p>
		<table border="1">
			<tr><th>选中</th><th>BZBS</th><th>RYBS</th><th>BZBH</th><th>BZZT</th><th>GLWJ</th><th>ZTCD</th></tr>
			<s:iterator value="dataWrap.dataList" status="st" var="rec">
				<s:set var="row" value="'dataWrap.dataList[' + #st.index + ']'" />
				<tr>
					<td><input type="checkbox" name="<s:property value="#row" />.checked" value="1" />
						<input type="hidden" name="<s:property value="#row" />.rowID" value="<s:property value="rowID" />" /></td>
					<s:iterator value="{'BZBS', 'RYBS', 'BZBH', 'BZZT', 'GLWJ'}" var="col">
						<td><input name="<s:property value="#row" />.<s:property value="#col" />" value="<s:property value="#rec[#col]" />" /></td>
					</s:iterator>
					<td><s:property value="ZTCD" /></td>
				</tr>
			</s:iterator>
		</table>
		<button name="action" value="retrieve">检索</button>
		<button name="action" value="add">添加</button>
		<button name="action" value="remove">移除选中</button>
		<button name="action" value="update">保存</button>
	</form>
</body>
</html>
