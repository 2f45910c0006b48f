/*
 * Serves a sitemaps.org XML urlset built from the menu tree exposed by MenuHandler. doGet works
 * out the languages from init parameters. For each one it stores the language in the session under
 * "lang", applies any defaultPageId_<lang> parameter to MenuHandler, and only then constructs a
 * new MenuHandler. getSitemap walks the menu elements recursively, and the fragments for all
 * languages are concatenated into a single urlset. Errors are swallowed: getSitemap returns what
 * it had built so far, and doGet prints the exception to standard output.
 */
package com.pellalix.web;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Element;

/**
 * Sitemap which display google sitemap language :-).
 */
public class GoogleSitemap extends HttpServlet {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns url entries for e and its "menu" descendants. An element gets no entry when
	 * hidden="1" or when it is the root. Children are visited only when e itself is not hidden, so
	 * a hidden element drops its whole subtree.
	 */
	StringBuffer getSitemap(Element e, MenuHandler menuHandler,
			HttpServletRequest request, HttpServletResponse response) {
		StringBuffer xml = new StringBuffer("");

		try {
			String baseURL = getInitParameter("baseURL");
			// Chooses between a path-style loc and an index.jsp query loc.
			boolean htmlRewritedUrl = "true".equalsIgnoreCase(getInitParameter(("HtmlRewritedUrl")));
			String priority = "0.5";
			String changefreq = "daily";

			if (!"1".equals(e.getAttributeValue("hidden"))
					&& !e.equals(menuHandler.getRootElement())) {

				priority = "0.5";
				// Priority stays 0.5 when googlePriority is absent or empty.
				if (!"".equals(e.getAttributeValue("googlePriority")) && e.getAttribute("googlePriority") != null)
				{
					priority = e.getAttributeValue("googlePriority");				
				}
				
				
				xml.append("<url>\n");
				if (htmlRewritedUrl) {
					
					// An empty HTML path discards this element's entry and every descendant's. The
					// method returns before the child loop runs, and the "<url>" already appended
					// is dropped with it.
					if (menuHandler.getPathHTML(e).isEmpty() ){
						return  new StringBuffer("");
					}
					xml.append(" <loc>" + baseURL + "/"
							+ menuHandler.getPathHTML(e) + "</loc>\n");
				} else {
					// "&amp;" is the XML escape for the ampersand between the two query
					// parameters. For example, language en and path 12 give baseURL +
					// "/index.jsp?setLang=en&amp;id=12".
					xml.append(" <loc>" + baseURL + "/index.jsp?setLang="
							+ menuHandler.getPageLanguage()+ "&amp;id="
							+ menuHandler.getPath(e) + "</loc>\n");
				}

				xml.append(" <priority>" + priority + "</priority>\n");
				xml.append(" <changefreq>" + changefreq + "</changefreq>\n");
				xml.append("</url>\n");
			}
			@SuppressWarnings("unchecked")
			Iterator<Element> i = e.getChildren("menu").iterator();

			while (i.hasNext()) {
				Element child = i.next();
				if (!"1".equals(e.getAttributeValue("hidden"))) {
					xml.append(getSitemap(child, menuHandler, request, response));
				}
			}
			return xml;

		} catch (Exception ex) {

		}
		return xml;
	}

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			StringBuffer sitemap = new StringBuffer("");

			if (getInitParameter("default_languages") != null
					&& !getInitParameter("default_languages").trim().isEmpty()) {
				// We've got a specific sitemap for specific languages and
				// default language
				String[] default_languages = getInitParameter(
						"default_languages").split(",");

				for (int i = 0; i < default_languages.length; i++) {
					// Each entry is expected as "something:lang", and the part after the first
					// colon is the language. An entry without a colon throws
					// ArrayIndexOutOfBoundsException, which is caught at the bottom before
					// anything is written.
					String currentLang = default_languages[i].split(":")[1]
							.trim();

					if (!currentLang.isEmpty()) {
						request.getSession().setAttribute("lang", currentLang);
						if (getInitParameter("defaultPageId_" + currentLang) != null) {
							MenuHandler
									.setDefaultPageId(getInitParameter("defaultPageId_"
											+ currentLang));
						}

						MenuHandler menuHandler = new MenuHandler(request,
								response);

						sitemap.append(getSitemap(
								menuHandler.getRootElement(), menuHandler,
								request, response));
					}

				}

			} else if (getInitParameter("languages") != null&& !getInitParameter("languages").trim().isEmpty()) {
				// We've got a specific sitemap for specific languages
				
				String[] languages = getInitParameter("languages").split(",");

				for (int i = 0; i < languages.length; i++) {
					// Here the list is plain comma-separated languages, and blank entries are
					// skipped.
					String currentLang = languages[i].trim();

					if (!currentLang.isEmpty()) {
						request.getSession().setAttribute("lang", currentLang);
						if (getInitParameter("defaultPageId_" + currentLang) != null) {
							MenuHandler
									.setDefaultPageId(getInitParameter("defaultPageId_"
											+ currentLang));
						}

						MenuHandler menuHandler = new MenuHandler(request,
								response);

						sitemap.append(getSitemap(
								menuHandler.getRootElement(), menuHandler,
								request, response));
					}

				}

			} else {

				// We generate a sitemap only for the default language.
				
				MenuHandler menuHandler = new MenuHandler(request, response);
				// Without either parameter, one pass runs and this servlet sets no "lang"
				// attribute.
				sitemap.append(getSitemap(menuHandler.getRootElement(),
						menuHandler, request, response));

			}

			// The content type is set before getWriter so the writer uses UTF-8.
			response.setContentType("text/xml; charset=UTF-8");

			PrintWriter out = response.getWriter();

			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<urlset");
			out.println("xmlns=\"http://www.sitemaps.org/schemas/sitemap/0.9\"");
			out.println("xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"");
			out.println("xsi:schemaLocation=\"");
			out.println("http://www.sitemaps.org/schemas/sitemap/0.9");
			out.println("http://www.sitemaps.org/schemas/sitemap/09/sitemap.xsd\">");
			out.println();
			out.println(sitemap);
			out.println("</urlset>");
		} catch (Exception e) {
			// Exceptions are only printed, so the client may receive an empty or partial response.
			System.out.println(e);
		}
	}
}
