<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%@ taglib prefix="s" uri="/struts-tags"%>
<!DOCTYPE html>
<html>
<head>
<title>主页</title>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getPageset(request)%>
<%=com.branenex.ep.framework.ui.filter.ResourceConvert.getInitParams(request)%>
</head>
<body>
	<h1>主页</h1>
	<s:if test="#session.UserView == null">
		<p>未登录，<a href="<%=request.getContextPath()%>/login.jsp">登录</a></p>
	</s:if>
	<s:else>
		<p>用户：<s:property value="#session.UserView.loginCode" />（人员标识 <s:property value="#session.UserView.rybs" />，
			IP <s:property value="#session.UserView.ipAddress" />，计算机 <s:property value="#session.UserView.computerName" />，
			会话 <s:property value="#session.UserView.sessionID" />）</p>
	</s:else>
	<ul>
		<li><a href="<%=request.getContextPath()%>/framework/loginInfoWidget.action">登录信息</a></li>
		<li><a href="<%=request.getContextPath()%>/framework/loginInfoWidget.action?source=widget_loginInfo">登录信息控件</a></li>
		<li><a href="<%=request.getContextPath()%>/framework/wfrtTaskWidget.action">待办任务控件</a></li>
		<li><a href="<%=request.getContextPath()%>/framework/funcRedirect.action?appCode=main&amp;url=<%=java.net.URLEncoder.encode(request.getRequestURL().toString(), "UTF-8")%>">跨域功能跳转</a></li>
		<li><a href="<%=request.getContextPath()%>/framework/mainPageFtl.action">主页模板</a></li>
		<li><a href="<%=request.getContextPath()%>/framework/fileProgress.action">上传进度</a></li>
		<li><a href="<%=request.getContextPath()%>/webhelp/webHelpSearchAction.action">联机帮助搜索</a></li>
		<li><a href="<%=request.getContextPath()%>/loginMax.action">全屏主页</a></li>
		<li><a href="<%=request.getContextPath()%>/logOff.action">注销</a></li>
	</ul>
	<jsp:include page="/framework/common/menu.jsp" />
</body>
</html>
