<%@ taglib prefix="sm" uri="/WEB-INF/sitemanager.tld" %>
<div class="content"><sm:pageProperty name="description" /></div>
<sm:ifAttribute name="SM_PAGE_HAS_CHILDREN" value="true"><ul class="subpages">
<sm:pages>  <li><a href="<sm:link />"><sm:pageProperty name="title" /></a> - <sm:pageProperty name="shortdesc" /></li>
</sm:pages></ul></sm:ifAttribute>
<sm:ifAttribute name="id" value="sitemap"><div class="sitemap"><sm:sitemap htmlRewrited="true" /></div></sm:ifAttribute>
