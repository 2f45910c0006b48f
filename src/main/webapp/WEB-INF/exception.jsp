<%@ page contentType="text/html; charset=UTF-8" isErrorPage="true" import="com.pellalix.web.Tools" %>
<% Tools.errorNotice(exception, request); %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Error</title>
<link rel="stylesheet" href="${pageContext.request.contextPath}/include/css/content.css">
</head>
<body>
<main><p class="error">This page could not be shown. The site's administrator has been told.</p></main>
</body>
</html>
