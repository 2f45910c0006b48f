<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="sm" uri="/WEB-INF/sitemanager.tld" %>
<sm:menuHandler defaultLang="en" defaultPage="home" forceDefaultLang="false" />
<!DOCTYPE html>
<html lang="${menuhandler.pageLanguage}">
<head>
<meta charset="UTF-8">
<base href="${menuhandler.baseURL}">
<title><sm:title /> - !sitename</title>
<sm:meta><meta name="${meta_name}" content="${meta_content}">
</sm:meta>
<link rel="stylesheet" href="include/css/content.css">
</head>
<body>
<header>
  <p class="languages"><a href="<sm:lang lang="en" />">English</a> | <a href="<sm:lang lang="hr" />">Hrvatski</a></p>
  <h1>!sitename</h1>
  <form action="index.jsp"><input name="q" placeholder="Search"> <button>Search</button></form>
</header>
<nav class="menu"><ul>
<sm:menu>  <li class="<sm:ifAttribute name="SM_IS_PAGE_ACTIVE" value="true">active</sm:ifAttribute>"><a href="<sm:link />"><sm:pageProperty name="title" /></a></li>
</sm:menu></ul></nav>
<main>
<% String word = request.getParameter("q");
   if (word != null && !word.trim().isEmpty()) { %>
  <h2>Search</h2>
<sm:textSearch word="<%= word.trim() %>">  <p><a href="<sm:link />"><sm:pageProperty name="title" /></a><br><sm:textSearchOutput textLenght="60" /></p>
</sm:textSearch>
<% } else { %>
  <sm:ifNotAttribute name="SM_DEFAULT_PAGE_ID" value="true"><p class="navbar"><sm:navbar><a href="<sm:link />"><sm:pageProperty name="title" /></a> &gt; </sm:navbar><sm:title /></p></sm:ifNotAttribute>
  <h2><sm:title /></h2>
  <sm:ifAttribute name="subtitle"><p class="subtitle"><sm:pageProperty name="subtitle" /></p></sm:ifAttribute>
  <sm:includeContent />
  <div class="documents">
<sm:documents regexFilter=".*\.jpg$">    <a href="<sm:document />"><img src="<sm:imageDocument width="120" />" width="<sm:imageDocument name="SM_DOCUMENT_IMAGE_WIDTH" width="120" />" height="<sm:imageDocument name="SM_DOCUMENT_IMAGE_HEIGHT" width="120" />" alt="<sm:imageDocument name="SM_DOCUMENT_IMAGE_ALT" width="120" />" title="<sm:imageDocument name="SM_DOCUMENT_IMAGE_TITLE" width="120" />"></a>
</sm:documents><sm:documents regexFilter=".*\.txt$">    <p><a href="<sm:document />"><sm:document name="SM_DOCUMENT_FILE_NAME" /></a></p>
</sm:documents>  </div>
<% } %>
</main>
<footer><p><sm:copyright copyrightSymbol="&copy;" company="Harbour Boats" yearFrom="2015" /> | <a href="sitemap.xml">sitemap.xml</a></p></footer>
</body>
</html>
