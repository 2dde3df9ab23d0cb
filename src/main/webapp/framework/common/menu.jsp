<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ page import="com.branenex.ep.framework.model.MenuItem,com.branenex.ep.framework.util.ContextUtil,com.emms.framework.util.PersonalDataUtil"%>
<%-- 功能菜单：登录操作员的功能（点击时记录菜单日志）和功能定位框，由主页面包含 --%>
<% String ctx = request.getContextPath();
	if (ContextUtil.getUserView() != null) { %>
<div id="funcMenu">
	<h2>功能菜单</h2>
	<ul>
<% for (MenuItem item : PersonalDataUtil.getOperatorRightItems()) { %>
		<li><a href="<%=ctx + item.getEntity()%>" onclick="return funcInvoke(this, '<%=item.getCode()%>')"><%=item.getName()%></a></li>
<% } %>
	</ul>
	<form action="<%=ctx%>/framework/funcLocator.action" onsubmit="return funcLocate(this)">
		<input name="_SHORT_NAME_" placeholder="功能名称或拼音首字母" /> <input type="submit" value="功能定位" />
	</form>
	<ul id="funcLocated"></ul>
</div>
<script>
	function funcInvoke(a, code) {
		navigator.sendBeacon('<%=ctx%>/framework/funcInvoke.action?_INVOKE_FUNC_CODE_=' + code + '&_INVOKE_FUNC_TITLE_='
				+ encodeURIComponent(a.textContent) + '&_INVOKE_FUNC_URL_=' + encodeURIComponent(a.getAttribute('href')));
		return true;
	}
	function funcLocate(f) {
		var x = new XMLHttpRequest();
		x.open('GET', f.action + '?_SHORT_NAME_=' + encodeURIComponent(f._SHORT_NAME_.value));
		x.onload = function() {
			var list = document.getElementById('funcLocated'), funcs = x.responseXML.getElementsByTagName('function');
			list.innerHTML = funcs.length ? '' : '<li>没有找到功能</li>';
			for (var i = 0; i < funcs.length; i++) {
				var a = document.createElement('a');
				a.href = '<%=ctx%>' + funcs[i].getAttribute('url');
				a.textContent = funcs[i].getAttribute('name');
				a.setAttribute('onclick', "return funcInvoke(this, '" + funcs[i].getAttribute('code') + "')");
				list.appendChild(document.createElement('li')).appendChild(a);
			}
		};
		x.send();
		return false;
	}
</script>
<% } %>
