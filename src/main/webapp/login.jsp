<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<%@ page import="com.branenex.ep.framework.util.ApplicationUtil,com.branenex.ep.framework.login.security.RSAKeyService,com.branenex.ep.framework.login.security.RSAKeyWrap"%>
<%
	// 加密传输登录信息时，为本页生成新的密钥对放入会话
	boolean encryptLogin = "true".equals(ApplicationUtil.getAppConfig().getExtProp("encryptLogin"));
	RSAKeyWrap keyWrap = null;
	if (encryptLogin) {
		keyWrap = RSAKeyService.getInstance().generateKeyWrap();
		session.setAttribute("RSAKeyWrap", keyWrap);
	}
%>
<!DOCTYPE html>
<html>
<head>
<title>登录</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>登录</h1>
	<s:actionerror />
	<s:fielderror />
	<form id="loginForm" method="post" action="<%=request.getContextPath()%>/login.action"<% if (encryptLogin) { %> onsubmit="return encryptLogin(this);"<% } %>>
		<p>用户：<input type="text" name="identity" /></p>
		<p>口令：<input type="password" name="ticket" /></p>
		<p>验证码：<input type="text" name="validateCode" size="6" />
			<img src="<%=request.getContextPath()%>/validateCode.png" alt="验证码" onclick="this.src='<%=request.getContextPath()%>/validateCode.png?' + new Date().getTime();" /></p>
		<p><label><input type="checkbox" name="fullScreenFlag" value="on" />全屏</label></p>
		<input type="hidden" name="sessionKey" value="<%=java.util.UUID.randomUUID()%>" />
<% if (encryptLogin) { %>
		<input type="hidden" name="encryptLoginInfo" />
<% } %>
		<p><input type="submit" value="登录" /></p>
	</form>
<% if (encryptLogin) { %>
	<p>公钥：<code id="publicKey"><%=keyWrap.getPublicKey()%></code></p>
	<script>
		// 用页面公钥（RSA-OAEP，SHA-256）加密"identity;;ticket"，明文不再提交
		function encryptLogin(form) {
			var der = Uint8Array.from(atob(document.getElementById('publicKey').textContent), function(c) { return c.charCodeAt(0); });
			var info = new TextEncoder().encode(form.identity.value + ';;' + form.ticket.value);
			crypto.subtle.importKey('spki', der, { name: 'RSA-OAEP', hash: 'SHA-256' }, false, [ 'encrypt' ]).then(function(key) {
				return crypto.subtle.encrypt({ name: 'RSA-OAEP' }, key, info);
			}).then(function(buf) {
				form.encryptLoginInfo.value = btoa(String.fromCharCode.apply(null, new Uint8Array(buf)));
				form.identity.value = '';
				form.ticket.value = '';
				form.submit();
			});
			return false;
		}
	</script>
<% } %>
</body>
</html>
