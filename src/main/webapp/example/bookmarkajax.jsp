<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>Ajax数据集示例</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>Ajax数据集示例：书签</h1>
	<p>列：<s:iterator value="metaData"><s:property value="name" />(<s:property value="type" />) </s:iterator></p>
	<p>action为retrieve（检索）、update（保存oriDataList与dataList的差别）或add（添加空记录），结果是JSON。</p>
	<form action="bookmarkAjax.action" method="post">
		<select name="action"><option>retrieve</option><option>update</option><option>add</option></select><br />
		<textarea name="dataWrap.jsonData" rows="8" cols="100">{"query":{"BZZT_LIKE":"","ZTCD_>=":""},"sortString":"BZBS asc","pageInfo":{"rowOfPage":10,"currentPage":1}}</textarea><br />
		<input type="submit" value="提交" />
	</form>
</body>
</html>
