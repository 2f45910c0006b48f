/*
 * Runs the sample web application once per class in an embedded Tomcat on 127.0.0.1. start()
 * copies src/main/webapp into a temporary folder, so tests can add files to the site without
 * touching the sources. It also points mail properties at a local SMTP port, adds a second
 * GoogleSitemap at /plain.xml, and starts on a free port recorded in base. Tests send requests
 * through get() and check HTML, status codes, headers and mails. All tests share one server and
 * folder, so the files some of them write (broken/, zz/, documents.jsp, redirects.xml) stay for
 * the tests run after them.
 */
package test.com.mmk.web;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.pellalix.web.GoogleSitemap;

import java.io.File;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;
import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The sample site (src/main/webapp, copied to a temporary folder) in Tomcat on 127.0.0.1.
 */
public class WebSiteTest {

	static Tomcat tomcat;
	static Path site;
	static String base;

	@BeforeClass
	public static void start() throws Exception {
		// dir holds both Tomcat's base folder and the site; languageWithoutItsMenuIsNotFound
		// writes a file into dir beside the site.
		Path dir = Files.createTempDirectory("website");
		site = dir.resolve("site");
		Path webapp = Paths.get("src/main/webapp");
		try (Stream<Path> files = Files.walk(webapp)) {
			// Files.walk yields the root first and each folder before its contents; copying a
			// folder creates it empty, so every parent exists before its files, and the root maps
			// to site itself.
			for (Path p : (Iterable<Path>) files::iterator)
				Files.copy(p, site.resolve(webapp.relativize(p).toString()));
		}
		// Tools.errorNotice mails to the SMTP server of failedRequestIsMailed, as MailerTest's
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", "3025");
		System.setProperty("mail.smtp.localhost", "localhost");
		tomcat = new Tomcat();
		tomcat.setBaseDir(dir.toString());
		// Port 0 lets the system pick a free port, read back after start.
		tomcat.getConnector().setPort(0);
		tomcat.getConnector().setProperty("address", "127.0.0.1");
		// The empty context path serves the site at the root, so paths in get() start right after
		// base.
		Context ctx = tomcat.addWebapp("", site.toString());
		((StandardJarScanner) ctx.getJarScanner()).setScanClassPath(false);
		// GoogleSitemap without HtmlRewritedUrl: index.jsp links
		Tomcat.addServlet(ctx, "plainSitemap", new GoogleSitemap()).addInitParameter("baseURL", "http://h");
		ctx.addServletMappingDecoded("/plain.xml", "plainSitemap");
		tomcat.start();
		// The local port is only known once Tomcat has started.
		base = "http://127.0.0.1:" + tomcat.getConnector().getLocalPort();
	}

	@AfterClass
	public static void stop() throws Exception {
		tomcat.stop();
		tomcat.destroy();
	}

	/**
	 * Extra headers come as name, value pairs. A new client per call keeps no cookies, so each
	 * request starts a new session unless a Cookie header is given.
	 */
	static HttpResponse<String> get(String path, String... headers) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path));
		if (headers.length > 0)
			request.headers(headers);
		return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
	}

	@Test
	public void pageRenderedByTheTags() throws Exception {
		String page = get("/en/gallery.html").body();
		// a first visit: no session id in the base URL
		Assert.assertTrue(page, page.contains("<base href=\"" + base + "/\">"));
		// ReplaceTextFilter put the site name in place of !sitename
		Assert.assertTrue(page.contains("<title>Gallery - Harbour Boats</title>"));
		Assert.assertTrue(page.contains("<meta name=\"author\" content=\"Pellalix\">"));
		Assert.assertTrue(page.contains("<li class=\"active\"><a href=\"en/gallery.html\">Gallery</a></li>"));
		Assert.assertTrue(page.contains("<a href=\"en/home.html\">Home</a> &gt; Gallery"));
		Assert.assertTrue(page.contains("<a href=\"documents/price-list.txt\">price-list.txt</a>"));
		Assert.assertTrue(page.contains("&copy; Harbour Boats 2015-"));
		// (?s) lets .* span lines, so the whole page reduces to the src of the 120 by 90 Harbour
		// image; without a match the page is returned unchanged and fails the next check.
		String thumbnail = page.replaceAll("(?s).*<img src=\"([^\"]*)\" width=\"120\" height=\"90\" alt=\"Harbour\".*", "$1");
		// The thumbnail is a file written under the copied site's tmp/gallery folder.
		Assert.assertTrue(thumbnail, thumbnail.startsWith("tmp/gallery/") && Files.isRegularFile(site.resolve(thumbnail)));

		String found = get("/index.jsp?q=skippers").body();
		Assert.assertTrue(found.contains("<span class='wordFound'>skippers</span>"));
		// pages only, not their documents
		Assert.assertFalse(get("/index.jsp?q=harbour").body().contains("<a href=\"\">"));
		String sitemap = get("/en/sitemap.html").body();
		Assert.assertTrue(sitemap.contains("<li><a href='en/about/team.html'>Our team</a></li>"));
		Assert.assertFalse(sitemap, sitemap.contains("null"));
		// no content template: error.jsp
		Assert.assertTrue(get("/en/news.html").body().contains("This page has no content yet."));
	}

	@Test
	public void failedRequestIsMailed() throws Exception {
		// Same host and port as the mail system properties set in start().
		GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
		smtp.start();
		try {
			// a language whose menu is not well-formed XML
			Files.createDirectories(site.resolve("broken"));
			// The inner menu element is never closed, so the file is not well-formed.
			Files.writeString(site.resolve("broken/menudef.xml"), "<menu><menu id=\"about\"></menu>");
			HttpResponse<String> failed = get("/?setLang=broken&id=about");
			Assert.assertEquals(500, failed.statusCode());
			Assert.assertTrue(failed.body(), failed.body().contains("<p class=\"error\">This page could not be shown."));
			// waitForIncomingEmail returns false if no message arrives within 10000 ms.
			Assert.assertTrue(smtp.waitForIncomingEmail(10000, 1));
			String report = GreenMailUtil.getBody(smtp.getReceivedMessages()[0]);
			// The report is HTML, so the query's & appears as &amp;.
			Assert.assertTrue(report, report.contains("<b>Query String:</b> setLang=broken&amp;id=about"));
			// The report carries the stack trace of the failed menu parse.
			Assert.assertTrue(report, report.contains("at com.pellalix.web.MenuHandler.getRootMenu"));
		} finally {
			smtp.stop();
		}
	}

	@Test
	public void languageIsChosenAndRemembered() throws Exception {
		// The Croatian page heading and a lang=hr cookie are both expected.
		HttpResponse<String> chosen = get("/?setLang=hr&id=about");
		Assert.assertTrue(chosen.body().contains("<h2>O nama</h2>"));
		Assert.assertTrue(chosen.headers().allValues("Set-Cookie").stream().anyMatch(c -> c.startsWith("lang=hr;")));
		// a new session with the cookie a browser sends back
		Assert.assertTrue(get("/", "Cookie", "lang=hr").body().contains("<h2>Početna</h2>"));
		// Without the cookie a new session falls back to English.
		Assert.assertTrue(get("/").body().contains("<h2>Home</h2>"));
	}

	@Test
	public void languageWithoutItsMenuIsNotFound() throws Exception {
		// No menu exists for xx, so the language is refused.
		Assert.assertEquals(404, get("/?setLang=xx&id=about").statusCode());
		// a menu beside the site folder is no language of the site
		Files.writeString(site.resolveSibling("menudef.xml"), "<menu><menu id=\"home\" title=\"Outside\" /></menu>");
		// ".." would point at dir, which now holds a menudef.xml, and is still refused.
		Assert.assertEquals(404, get("/?setLang=..").statusCode());
	}

	@Test
	public void searchSnippetWithoutSpaces() throws Exception {
		Files.createDirectories(site.resolve("zz"));
		// The description is 207 characters with no space: 100 a, the search word, 100 b.
		Files.writeString(site.resolve("zz/menudef.xml"), "<menu><menu id=\"home\" title=\"Home\" description=\""
				+ "a".repeat(100) + "harbour" + "b".repeat(100) + "\" /></menu>");
		HttpResponse<String> found = get("/index.jsp?setLang=zz&q=harbour");
		Assert.assertEquals(200, found.statusCode());
		Assert.assertTrue(found.body().contains("<a href=\"zz/home.html\">Home</a>"));
	}

	@Test
	public void documentWithRegexFilterInsideDocuments() throws Exception {
		Files.writeString(site.resolve("documents.jsp"), "<%@ taglib prefix=\"sm\" uri=\"/WEB-INF/sitemanager.tld\" %>"
				+ "<sm:menuHandler defaultLang=\"en\" defaultPage=\"home\" forceDefaultLang=\"false\" />"
				+ "<sm:documents><sm:document regexFilter=\".*\\.txt$\" />|</sm:documents>");
		// setLang and id choose the English gallery page, whose documents the tag lists.
		HttpResponse<String> page = get("/documents.jsp?setLang=en&id=gallery");
		Assert.assertEquals(200, page.statusCode());
		Assert.assertEquals("documents/price-list.txt|documents/price-list.txt|", page.body().trim());
	}

	@Test
	public void controllerServletTurnsUrlIntoPageIdAndParameters() throws Exception {
		// the language links carry the page id and parameters index.jsp was given
		Assert.assertTrue(get("/hr/about/team.html").body().contains("<a href=\"?setLang=en&amp;id=about_team\">"));
		// The segment after /p/ is split at its dash into a parameter name and value: year-2020
		// gives year=2020.
		Assert.assertTrue(get("/en/about/team/p/year-2020.html").body().contains("?setLang=hr&amp;id=about_team&amp;year=2020\""));
		// A segment after a page id becomes that page's photo parameter here.
		Assert.assertTrue(get("/en/gallery/harbour.html").body().contains("?setLang=hr&amp;id=gallery&amp;photo=harbour\""));
		// a value keeps its & and = and its escaped space: the forwarded query is encoded
		Assert.assertTrue(get("/en/about/team/p/note-a&b=c%20d.html").body().contains("?setLang=hr&amp;id=about_team&amp;note=a%26b%3Dc+d\""));
		// A path that matches no page id gives 404.
		Assert.assertEquals(404, get("/en/nowhere.html").statusCode());
	}

	@Test
	public void sitemapXml() throws Exception {
		String sitemap = get("/sitemap.xml").body();
		Assert.assertTrue(sitemap.contains("<loc>http://localhost:8080/hr/about/team.html</loc>"));
		// n occurrences of <url> split the text into n+1 pieces, so 13 pieces mean 12 entries.
		Assert.assertEquals(12, sitemap.split("<url>").length - 1);
		String plain = get("/plain.xml").body();
		Assert.assertTrue(plain, plain.contains("<loc>http://h/index.jsp?setLang=en&amp;id=about_team</loc>"));
		Assert.assertFalse(plain.contains("null"));
	}

	@Test
	public void redirects() throws Exception {
		HttpResponse<String> exact = get("/old-about.html");
		// The exact-match rule answers 301.
		Assert.assertEquals(301, exact.statusCode());
		Assert.assertEquals("/en/about.html", exact.headers().firstValue("Location").get());
		HttpResponse<String> regex = get("/photos/1.jpg");
		// The regex rule answers 302.
		Assert.assertEquals(302, regex.statusCode());
		Assert.assertEquals("/en/gallery.html", regex.headers().firstValue("Location").get());
		// a link from the site itself is not redirected
		Assert.assertEquals(404, get("/photos/1.jpg", "Referer", base + "/").statusCode());

		// redirects.xml is read again when it changes
		// a rule of an unknown type and one lacking its type are left out, the others load
		Files.writeString(site.resolve("redirects.xml"), "<root><redirect type=\"303\" matchType=\"Exact\""
				+ " matchUrl=\"/a.html\" redirectUrl=\"/en/news.html\"/><redirect matchType=\"Exact\" matchUrl=\"/b.html\""
				+ " redirectUrl=\"/en/news.html\"/><redirect type=\"302\" matchType=\"Exact\""
				+ " matchUrl=\"/new.html\" redirectUrl=\"/en/news.html\"/></root>");
		int status = 0;
		// Polls up to 50 times, 100 ms apart, until the rewritten file is read; the sleep in the
		// update part runs after each failed check.
		for (int i = 0; i < 50 && status != 302; i++, Thread.sleep(100))
			status = get("/new.html").statusCode();
		Assert.assertEquals(302, status);
	}
}
