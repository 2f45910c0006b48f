/*
 * Serves redirects from rules kept in static fields shared by every request. The first instance
 * loads redirects.xml from the web application's root folder and starts a thread that reloads the
 * file whenever a file of that name is created, changed or deleted there. Each load builds a fresh
 * exact-match table and a fresh regex list, then installs both at the end. Each instance pairs one
 * request with its response, and handleRedirects turns the response into a redirect when a rule
 * matches.
 */
package com.pellalix.web.redirect;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RedirectHandler {
    private static final Object LOCK = new Object();


    private HttpServletRequest request;
    private HttpServletResponse response;
    /**
     * Each load replaces these as whole objects rather than editing them, so a reader holding a
     * reference sees one complete rule set.
     */
    private static volatile Hashtable<String, RedirectRule> exactMatches;
    private static volatile List<RedirectRule> regexMatches;

    static volatile String redirectsFolder = null;
    static volatile WatchService watchService = null;

    /**
     * Runs on the watcher thread. It blocks in take() until the folder reports events, reloads for
     * each event naming redirects.xml (ignoring case), and ends the loop when reset() returns
     * false.
     */
    static final Runnable redirectRefreshTask = new Runnable() {
        public void run() {
            WatchKey key;
            boolean poll = true;

            while (poll) {
                try {
                    key = watchService.take();

                    for (final WatchEvent<?> event : key.pollEvents()) {
                        System.out.println("Event kind: " + event.kind() + " - File : " + event.context());
                        if (event.context() != null) {
                            String eventFileName = event.context().toString();
                            if (eventFileName.toLowerCase(Locale.US).equals("redirects.xml".toLowerCase(Locale.US))) {
                                loadRedirectRulesFromXml(redirectsFolder);
                            }
                        }
                    }

                    poll = key.reset();
                } catch (InterruptedException ex) {
                    // An interrupt is only printed; poll keeps its value, so the loop goes on
                    // waiting.
                    System.err.println(ex.getStackTrace());
                }
            }
        }
    };

    public RedirectHandler(HttpServletRequest request, HttpServletResponse response) {

        this.response = response;
        this.request = request;

        initialLoadAndInitWatcher(request);

    }

    private void initialLoadAndInitWatcher(HttpServletRequest request) {
        if (redirectsFolder == null) {
            synchronized (LOCK) {
                // Checked again under the lock, so a thread that was waiting while another loaded
                // finds watchService set and does nothing.
                if (watchService == null) {
                    // other requests skip this once the folder is set: the rules are loaded first
                    String folder = getRedirectsFolder(request);
                    loadRedirectRulesFromXml(folder);
                    redirectsFolder = folder;
                    try {
                        watchService = FileSystems.getDefault().newWatchService();
                        Path path = Paths.get(redirectsFolder);
                        // The folder is registered rather than the file, and events report file
                        // names relative to it.
                        path.register(watchService, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Thread watcherThread = new Thread(redirectRefreshTask);
                    watcherThread.start();
                }
            }
        }
    }

    /**
     * Every outcome ends in the finally block, which installs whatever exact and regex now hold.
     * On success these are the parsed rules. If the file is absent they are empty, so deleting it
     * clears all redirects. On a parse error the old tables stay, unless none were ever loaded, in
     * which case empty ones are installed.
     */
    private static void loadRedirectRulesFromXml(String redirectsFolder) {
        // requests keep the old rules until the new ones are complete
        Hashtable<String, RedirectRule> exact = new Hashtable<String, RedirectRule>();
        List<RedirectRule> regex = Collections.synchronizedList(new ArrayList<RedirectRule>());
        SAXBuilder builder = new SAXBuilder();
        // do not resolve external entities or DTDs
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

        // Folder and name are joined with no separator between them, so the folder string must
        // already end with one.
        String fileName = getRedirectsFileName(redirectsFolder);
        File file = new File(fileName);
        try {
            if (!file.isFile()) {
                return;
            }

            Document xmlDoc = builder.build(file);
            Element root = xmlDoc.getRootElement();
            List<Element> redirectElements = root.getChildren("redirect");
            // Rules that fail isValid are dropped without notice, and file order is kept, which
            // sets the order in which regex rules are tried.
            List<RedirectRule> redirectRules = redirectElements.stream().map(x -> new RedirectRule(x)).filter(x -> x.isValid()).collect(Collectors.toList());
            setupRules(redirectRules, exact, regex);
        } catch (JDOMException | IOException e) {
            // a half written file: keep the rules in force, the file is read again when the write goes on
            if (regexMatches != null) {
                exact = exactMatches;
                regex = regexMatches;
            }
        } finally {
            exactMatches = exact;
            regexMatches = regex;
        }
    }

    private static String getRedirectsFileName(String redirectsFolder) {
        return redirectsFolder + "redirects.xml";
    }

    private static void setupRules(List<RedirectRule> redirectRules, Hashtable<String, RedirectRule> exactMatches, List<RedirectRule> regexMatches) {
        // When two exact rules share a match URL, the later one in the file replaces the earlier.
        redirectRules.stream().filter(x -> x.matchType.equals(MatchType.Exact)).forEach(x -> exactMatches.put(x.matchUrl, x));

        redirectRules.stream().filter(x -> x.matchType.equals(MatchType.Regex)).forEach(x -> regexMatches.add(x));
    }

    private String getRedirectsFolder(HttpServletRequest request) {
        ServletContext servletContext = request.getServletContext();
        return servletContext.getRealPath("/");

    }


    /**
     * Returns true only when a rule matched and the response now holds its status and Location.
     */
    public boolean handleRedirects() {
        RedirectRule redirectRule = findMatch(request);

        if (redirectRule != null) {
            // Clears any buffered body, status and headers so the reply holds only the redirect;
            // the servlet API throws if the response is already committed.
            response.reset();
            response.setStatus(redirectRule.redirectType.getIntValue());
            response.setHeader("Location", redirectRule.redirectUrl);
            return true;
        }
        return false;
    }

    private RedirectRule findMatch(HttpServletRequest request) {
        String requestUrl = getRequestRelativeUrl(request);

        RedirectRule redirectRule = null;

        if (exactMatches != null) {
            // Exact rules win over regex rules. The key is the context-relative URL with its query
            // string, compared case-sensitively.
            redirectRule = exactMatches.get(requestUrl);
        }

        if (redirectRule == null) {
            for (RedirectRule regexRule : regexMatches) {
                try {
                    // Patterns are compiled on each request, ignore case and use find(), so a
                    // match on any part of the URL counts: "old" matches "/golden/page". The first
                    // matching rule in file order wins.
                    Pattern pattern = Pattern.compile(regexRule.matchUrl, Pattern.CASE_INSENSITIVE);
                    Matcher matcher = pattern.matcher(requestUrl);
                    boolean matches = matcher.find();
                    if (matches) {
                        redirectRule = regexRule;
                        break;
                    }
                } catch (PatternSyntaxException ex) {
                    System.out.println("Invalid regex rule \"" + regexRule.matchUrl + "\" in Redirect Handler.");
                }
            }
        }


        return redirectRule;
    }


    public static String getRequestRelativeUrl(HttpServletRequest request) {
        // Strips the context path and adds the query back: context "/shop", URI "/shop/old.html"
        // and query "a=1" give "/old.html?a=1".
        String relativeUrl = request.getRequestURI().substring(request.getContextPath().length());
        String queryString = request.getQueryString();
        if (queryString != null) {
            relativeUrl += "?" + queryString;
        }

        if (relativeUrl == null) {
            relativeUrl = "";
        }
        return relativeUrl;
    }

}
