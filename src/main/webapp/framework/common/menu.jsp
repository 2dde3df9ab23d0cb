<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<h2>功能菜单</h2>
