<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>自定义查询</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>自定义查询</h1>
	<form method="post" action="<s:url includeParams="none" />">
		<s:hidden theme="simple" name="currentDataWrap" />
		<s:hidden theme="simple" name="appCode" />
		<s:hidden theme="simple" name="dsClass" />
		<p>
			方案：<s:select theme="simple" name="condId" list="__filterSchemaList" listKey="fabs" listValue="famc"
				headerKey="0" headerValue="" />
			<button name="action" value="filterSchemeChanged">读取方案</button>
			<s:if test="property.canDeleteSchema == 'true'">
				<button name="action" value="filterSchemeDelete">删除方案</button>
			</s:if>
		</p>
		<p>
			新方案名称：<s:textfield theme="simple" name="schemaName" /> 类型：<s:textfield theme="simple" name="schemaType" />
			<button name="action" value="filterSchemeAdd">新建方案</button>
		</p>
		<table border="1">
			<tr><th>选择</th><th>逻辑符</th><th>左括号</th><th>字段</th><th>关系符</th><th>值</th><th>右括号</th><th>扩展属性</th></tr>
			<s:iterator value="condDefList" status="st">
				<tr>
					<td><input type="radio" name="filterIndex" value="<s:property value="#st.index" />" <s:if test="#st.index == filterIndex">checked</s:if>>
						<s:hidden theme="simple" name="condDefList[%{#st.index}].fabs" /><s:hidden theme="simple" name="condDefList[%{#st.index}].tjxh" /></td>
					<td><s:select theme="simple" name="condDefList[%{#st.index}].ljf" list="{'AND', 'OR'}" /></td>
					<td><s:textfield theme="simple" name="condDefList[%{#st.index}].zkh" size="3" /></td>
					<td><s:select theme="simple" name="condDefList[%{#st.index}].zdm" list="__filterColumnInfoList" listKey="name"
							listValue="caption" headerKey="" headerValue="" /></td>
					<%-- 关系符含<>时已转为HTML实体，按实体比较 --%>
					<td><select name="condDefList[<s:property value="#st.index" />].gxf">
						<s:iterator value='{"=", "&lt;&gt;", "&gt;", "&gt;=", "&lt;", "&lt;=", "LIKE", "NOT LIKE", "IS NULL", "IS NOT NULL"}' var="op">
							<option value="<s:property value="#op" escapeHtml="false" />" <s:if test="#op == gxf">selected</s:if>><s:property value="#op" escapeHtml="false" /></option>
						</s:iterator>
					</select></td>
					<td><s:textfield theme="simple" name="condDefList[%{#st.index}].zdz" /></td>
					<td><s:textfield theme="simple" name="condDefList[%{#st.index}].ykh" size="3" /></td>
					<td><s:property value="kzsxbm" /> <s:property value="kzsxlx" /><s:hidden theme="simple" name="condDefList[%{#st.index}].kzsxbm" />
						<s:hidden theme="simple" name="condDefList[%{#st.index}].kzsxlx" /></td>
				</tr>
			</s:iterator>
		</table>
		<p>
			<button name="action" value="filterCondAdd">增加条件</button>
			<button name="action" value="filterCondInsert">在选择处插入</button>
			<button name="action" value="filterCondDelete">删除所选</button>
			<button name="action" value="filterCondRefresh">带出所选字段属性</button>
			<button name="action" value="filterCondSave">保存到方案</button>
			<button name="action" value="filterCondOk">确定</button>
		</p>
	</form>
	<s:if test="whereSqlClause != null && whereSqlClause != ''">
		<h2>查询子句</h2>
		<p><s:property value="whereSqlClause" /></p>
		<s:set var="clause" value="whereSqlClause" scope="page" />
		<form method="post" action="<s:url includeParams="none" />">
			<s:hidden theme="simple" name="currentDataWrap" />
			<s:hidden theme="simple" name="appCode" />
			<input type="hidden" name="whereSqlClause"
				value="<%=java.net.URLEncoder.encode(String.valueOf(pageContext.getAttribute("clause")), "UTF-8")%>">
			<button name="action" value="beforeFilter">按此子句编辑条件</button>
		</form>
	</s:if>
</body>
</html>
