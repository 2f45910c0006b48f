/*
 * Resolves the current page of a multilingual site against a per-language XML menu tree, then
 * builds links, breadcrumbs, sitemaps and document or image lists for JSP templates. A
 * request-bound instance is built from the servlet request and response. Its constructor settles
 * the language (setLang parameter, session, cookie, then default), loads or reuses that language's
 * menudef.xml and picks the page element from the "id" parameter or attribute. Parsed documents
 * sit in static maps keyed by file path; a file's modification time is re-checked at most once per
 * minute, under a shared lock. Page ids are underscore-joined chains of menu item ids: getPath
 * builds them, getElementByPath resolves them, and most other methods start from getPageElement.
 */
package com.pellalix.web;

import com.google.common.base.Strings;
import com.google.common.net.UrlEscapers;
import com.pellalix.menueditor.ImageDocument;
import com.pellalix.util.ImageInfo;
import com.pellalix.util.ThumbGenerator;
import com.pellalix.web.redirect.RedirectType;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.PageContext;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Mixes per-request state (request, response, loaded root, page id) with static settings such as
 * the default language and default page id; the static settings are shared by every instance in
 * the web application.
 */
public class MenuHandler {

    /**
     * Parsed menu documents keyed by the full path of their menudef.xml; shared by all requests
     * and written only inside LOCK in getRootMenu.
     */
    private static Map<String, Document> xmlDocuments = new HashMap<>();
    /**
     * The lastModified value of each menu file at the time it was parsed; isModified compares the
     * file against it to decide whether to parse again.
     */
    private static Map<String, Long> xmlDocumentsModified = new HashMap<>();
    
    /**
     * Serializes construction and menu reloading across threads, so that two requests do not parse
     * the same file at the same moment.
     */
    private static final Object LOCK = new Object();
    /**
     * Root element of this request's menu document, set once by the constructor;
     * elementNotRootOrNull, isActive and getMainCategory stop their upward walks when they reach
     * it.
     */
    Element rootMenu;
    HttpServletRequest request = null;
    HttpServletResponse response = null;
    /**
     * Underscore-joined path of the current page; getPageId fills it lazily, and setPageElement or
     * the default-page fallback in getPageElement replace it.
     */
    String pageId;

    //if set to true then only default page language is used
    private static String forceDefaultLanguage = "false";

    /**
     * Language already written to the cookie by this instance; setPageLanguage compares against it
     * so that repeated calls with the same value do not add the cookie twice.
     */
    private String addedLangCookie = null;
    /**
     * Fallback language folder; setDefaultLanguage changes it for every instance at once.
     */
    private static String DEFAULT_LANGUAGE = "en";

    public static final String DEFAULT_IMAGE_FILTER = ".jpg";
    private static String DEFAULT_PAGE_ID = "home";
    /**
     * getImage stores resized copies below this folder, in a subfolder made from the page path.
     */
    public static final String PATH_TO_TEMPORARY_FILES = "tmp"; //path to directory with temporary files (thumbnails, etc.)
    /**
     * Placeholder image relative to the web root, used by getEmptyImage and getPageImage.
     */
    public static final String EMPTY_IMAGE = "include/images/no_image.jpg";
    /**
     * Type codes returned by getFileType, chosen from the file name's extension.
     */
    public static final String DOCUMENT_TYPE_DOC = "doc";
    public static final String DOCUMENT_TYPE_ZIP = "zip";
    public static final String DOCUMENT_TYPE_XLS = "xls";
    public static final String DOCUMENT_TYPE_PDF = "pdf";
    public static final String DOCUMENT_TYPE_JPG = "jpg";
    public static final String DOCUMENT_TYPE_GIF = "gif";
    public static final String DOCUMENT_TYPE_UNKNOWN = "unknown";

    //menu hadlers constants
    private static String PAGE_DEFAULT_MENUDEF_PAGE_ID = "default_page_id";
    /**
     * Attribute names read from menu items in menudef.xml.
     */
    public static final String PAGE_TITLE = "title";
    public static final String PAGE_SUBTITLE = "subtitle";
    public static final String PAGE_SHORT_DESCRIPTION = "shortdesc";
    public static final String PAGE_DESCRIPTION = "description";
    public static final String PAGE_ANOUNCEMENT = "anouncment";
    public static final String PAGE_INTERNAL_INFO = "interno";
    public static final String PAGE_CONTENT_FILE = "content";
    public static final String PAGE_ID = "id";
    public static final String PAGE_BOOKING = "booking";
    public static final String PAGE_HIDDEN = "hidden";
    public static final String PAGE_CATEGORIES = "categories";
    public static final String PAGE_DATE = "date";
    public static final String PAGE_PINNED = "pinned";
    public static final String PAGE_MORE = "more";
    public static final String PAGE_SHOW_PARENT_MENU = "show_parent_menu";
    /**
     * Holds a full underscore page path; getRedirectedElement resolves it from the root.
     */
    public static final String PAGE_REDIRECT_ID = "redirect";
    /**
     * Not final: setDocumentsPath replaces it for all instances, and it is used as the URL prefix
     * for document paths.
     */
    public static String PAGE_CONTENT_DOCUMENTS = "documents";


    /**
     * Caches the instance in page scope under "menuhandler", so every tag on one JSP page shares
     * the same resolved page. Only on first creation does it also publish the page's own
     * attributes and its inherited attributes, as smPageProperty and smPagePropertyRecursive.
     */
    public static MenuHandler getInstance(PageContext pageContext) {
        MenuHandler mh = (MenuHandler)pageContext.getAttribute("menuhandler");
        if (mh == null) {
            try {
                mh = new MenuHandler((HttpServletRequest)pageContext.getRequest(),
                        (HttpServletResponse) pageContext.getResponse());
            } catch (JDOMException | IOException e) {
                e.printStackTrace();
                // Parse failures are wrapped in an unchecked exception so that JSP callers need
                // not declare JDOM or IO exceptions.
                throw new IllegalStateException("Couldn't parse the XML", e);
            }
            pageContext.setAttribute("menuhandler",mh);
            pageContext.setAttribute("smPageProperty",mh.getAttributes(mh.getPageElement()));
            pageContext.setAttribute("smPagePropertyRecursive",mh.getAttributesRecursive(mh.getPageElement()));
        }
        return mh;
    }


    //convenient factory method used by templates
    public static MenuHandler getInstance(HttpServletRequest _request, HttpServletResponse _response) {
        try {
            // Builds a fresh instance on every call, with no page-scope caching, so each call
            // repeats the language and page resolution.
            return new MenuHandler(_request, _response);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException("Couldn't parse the XML");
        }
    }

    public static void setDocumentsPath(String path) {
        PAGE_CONTENT_DOCUMENTS = path;
    }

    public String getPathToWeb() {
        // Filesystem path of the web root; language folders, menu files and images are all
        // resolved below it.
        return request.getSession().getServletContext().getRealPath("/");
    }

    public String getPathHTMLAbsolute() {
        // When forceDefaultLanguage is "true" the path keeps its language prefix; otherwise it is
        // built with an empty language.
        return getLinkFromMenuHandler( this, this.getPageElement(), true, "true".equalsIgnoreCase(forceDefaultLanguage));
    }

    /**
     * Builds the relative path ("en/products/shoes.html" or, without a language,
     * "products/shoes.html"). For an absolute link it prefixes scheme, host, port, context path
     * and a slash, then passes the whole URL through encodeURL. Port 8080 adds ":8080" after the
     * host, while port 80 adds nothing.
     */
    private static String getLinkFromMenuHandler(MenuHandler mh, Element element, boolean generateAbsolutePath, boolean encodeLanguage ) {
        String serverPath = "";

        if (encodeLanguage) {
            serverPath += mh.getPathHTML(element);
        } else {
            serverPath += mh.getPathHTML(element, "");
        }
        if ( generateAbsolutePath ) {
            serverPath = mh.response.encodeURL(
                    mh.request.getScheme()
                            + "://"
                            + mh.request.getServerName()
                            + (mh.request.getServerPort() == 80 ? "" : ":" + mh.request.getServerPort())
                            + mh.request.getContextPath()
                            + "/" + serverPath);
        }
        return serverPath;
    }

    /**
     * A null element means the current page; the page-scoped instance is reused, so the link
     * matches what the rest of the page sees.
     */
    public static String getLink(Element element, PageContext pageContext, boolean generateAbsolutePath, boolean encodeLanguage
    ) {

        MenuHandler mh = MenuHandler.getInstance(pageContext);

        if (element == null) element = mh.getPageElement();

        return getLinkFromMenuHandler(mh, element, generateAbsolutePath, encodeLanguage);
    }

    /**
     * The order of steps matters: request and response must be set before the language lookup, the
     * language before getRootMenu (the menu file path contains it), and the root before any page
     * lookup. The whole body runs under LOCK, so construction is serialized with menu reloads.
     */
    public MenuHandler(HttpServletRequest _request, HttpServletResponse _response) throws IOException, JDOMException {
        synchronized(LOCK){
            request = _request;
            response = _response;
            String lang = getPageLanguage();
            // On a fresh instance addedLangCookie is null, so this writes the language cookie
            // unless getPageLanguage already wrote the same value from a setLang parameter.
            setPageLanguage(lang);
            rootMenu = getRootMenu();
            // A missing page sends 404, but construction still completes; getPageElement later
            // falls back to the default page id.
            if (!getPageExists() ) {
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
            // Pages whose content attribute names empty.jsp act as containers: the first child
            // without hidden="1" becomes the page. If every child is hidden, the page stays as it
            // is. getPageAttributeValue returns "" for a missing attribute, so indexOf never sees
            // null.
            if ((getPageAttributeValue(MenuHandler.PAGE_CONTENT_FILE).indexOf("empty.jsp") != -1) && (getPageElement().getChildren().size() > 0)) {
                //empty page, so use its first visible child instead
                Iterator _i = getPageElement().getChildren().iterator();
                while (_i.hasNext()) {
                    Element _p = (Element) _i.next();
                    //check if menu item is not hidden
                    if ( (_p.getAttributeValue(MenuHandler.PAGE_HIDDEN) == null) || (!_p.getAttributeValue(MenuHandler.PAGE_HIDDEN).equals("1"))) {
                        // setPageElement stores the child's full path as pageId, so every later
                        // getPageElement call resolves to the child.
                        setPageElement(_p);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Minimum gap, in milliseconds, between modification checks of one menu file: one minute.
     */
    final static Long timeoutPeriod = Duration.ofMinutes(1).toMillis();

    /**
     * Time of the last modification check for each menu file path, shared by all instances.
     */
    static Map<String, Long> lastReload = new HashMap<>();
    /**
     * Reads webroot + language + "/menudef.xml". shouldReload is tested without the lock; inside
     * the lock, isModified decides whether to parse again. Within the one-minute window the cached
     * root is returned without touching the filesystem.
     */
    private Element getRootMenu() throws IOException, JDOMException {
        String _filename = ( getPathToWeb() + getPageLanguage() +
                             File.separator + "menudef.xml" );

        boolean shouldReload = shouldReload(_filename);
        if (shouldReload) {
        	synchronized(LOCK){
	            File _file = new File(_filename);
	            boolean isModified = isModified(_filename, _file);
	            if (isModified) {
	                SAXBuilder builder = new SAXBuilder();
	                // a language is a folder of the site: one named with path segments has no menu file
	                if (!_file.exists() || _file.isDirectory() || !getPageLanguage().matches("[\\w-]+")) {
	                    // if there is defined default language, try to change it and redirect to the same page in default language
	                    // if page title stays the same, than the URL is still up-to-date
	                    // a request that was not forwarded has its own URI
	                    String forwardedUri = (String)request.getAttribute("javax.servlet.forward.request_uri");
	                    // The context path is stripped. A request that arrived through a
	                    // RequestDispatcher forward carries the client's URI in the forward
	                    // attribute, so that URI is preferred.
	                    String originalRequestUrl = (forwardedUri != null ? forwardedUri : request.getRequestURI()).substring(request.getContextPath().length());
	                    // Example with default "en": "/de/about.html" has '/' at positions 0 and 3
	                    // and "de" differs from "en", so it is redirected to context +
	                    // "/en/about.html". Only two-character first segments qualify; anything
	                    // else, or a URL already in the default language, gets 404.
	                    if (originalRequestUrl.length() > 3 && originalRequestUrl.charAt(0) == '/' && originalRequestUrl.charAt(3) == '/' && !originalRequestUrl.substring(1,3).equals(getDefaultLanguage())) {
	                            // redirect to url with supported language
	                            response.reset();
	                            // The response is reset and the status and Location header are set
	                            // by hand; the status code comes from RedirectType.
	                            response.setStatus(RedirectType.Permanent302.getIntValue());
	                            String redirectUrl = request.getContextPath() + "/" + getDefaultLanguage() + originalRequestUrl.substring(3);
	                            response.setHeader("Location", redirectUrl);
	                    } else {
	                        response.sendError(HttpServletResponse.SC_NOT_FOUND);
	                    }
	                    // Whether this redirected or sent 404, the default-language menu is still
	                    // parsed so the rest of the request can render, and the cache entry is
	                    // stored under the default-language path.
	                    _filename = getPathToWeb() + getDefaultLanguage() + File.separator + "menudef.xml";
	                    _file = new File(_filename);
	
	                    //change page language to default language
	                    setPageLanguage(getDefaultLanguage());
	
	                }
	                // If the default-language file cannot be parsed either, build throws, and the
	                // exception leaves getRootMenu and then the constructor.
	                xmlDocuments.put(_filename, builder.build(_file));
	                xmlDocumentsModified.put(_filename, new Long(_file.lastModified()));
	            }
	            // The check time is stamped even when the file was unchanged, so the next check
	            // waits another full minute.
	            lastReload.put(_filename, System.currentTimeMillis());
        	}
        }
        // _filename may have been switched to the default-language path above, so the lookup
        // matches where the document was stored.
        return xmlDocuments.get(_filename).getRootElement();
    }

	/**
	 * True when the file was never parsed or its timestamp differs from the stored one, whether
	 * older or newer.
	 */
	private boolean isModified(String _filename, File _file) {
		Long modifiedTimestamp = xmlDocumentsModified.get(_filename);
		return modifiedTimestamp == null || _file.lastModified() != xmlDocumentsModified
		    .get(_filename).longValue();
	}

    /**
     * True when no document is cached, no check was ever recorded, or more than timeoutPeriod has
     * passed. With a check at time t, the result is false at t+59999 ms and true at t+60001 ms.
     */
    private boolean shouldReload(String _filename) {
		Long lastReloadTime = lastReload.get(_filename);
		return xmlDocuments.get(_filename) == null || lastReloadTime == null || lastReloadTime + timeoutPeriod < System.currentTimeMillis();
	}

    public Element getRootElement() {

        return rootMenu;
    }

    /**
     * Turns a page path into nested folders, e.g. "products_shoes" into "products/shoes" where the
     * separator is '/'.
     */
    public static String getFilesystemPathFromId(String _id) {
        return _id.replace('_', File.separatorChar);
    }

    public String getRightAttribute(Element _e) {
        return getAttributeValue(_e, "right");
    }

    public void setPageId(String _id) {

        pageId = _id;
    }

    /**
     * Climbs toward the root while the value is null or empty, so a child's empty attribute
     * inherits the parent's value. At the root, its own value is returned, even if null.
     */
    public String getAttributeValueRecursive(Element element, String attribute) {

        String value = "";
        value = element.getAttributeValue(attribute);
        if ((value == null || value.equals("")) && !element.isRootElement()) {
            value = getAttributeValueRecursive(element.getParentElement(), attribute);
        }
        return value;
    }

    /**
     * Ancestor maps are added first and the element's own attributes last, so the nearest
     * definition wins. getAttributes drops empty values, so an empty child attribute cannot mask
     * an inherited one.
     */
    public Map getAttributesRecursive(Element element) {

        Map tmpAttributes = getAttributes(element);
        Map attributes = new HashMap();
        if (!element.isRootElement()) {
            Map parentAttributes = getAttributesRecursive(element.getParentElement());
            attributes.putAll(parentAttributes);
        }
        attributes.putAll(tmpAttributes);

        return attributes;
    }

    public String getPageAttributeValueRecursive(String attribute) {

        return getAttributeValueRecursive(getPageElement(), attribute);
    }

    /**
     * Reads the session attribute as text, so an absent attribute becomes "null" and reaches the
     * last branch, which returns false. "1" keeps the flag and returns true; "0" removes it and
     * returns false.
     */
    public boolean getShowInternalRemarks() {

        String _internal = "" + request.getSession().getAttribute(PAGE_INTERNAL_INFO);
        if (_internal.equals("1")) {
            request.getSession().setAttribute(PAGE_INTERNAL_INFO, "1");
            return true;
        } else if (_internal.equals("0")) {
            request.getSession().removeAttribute(PAGE_INTERNAL_INFO);
            return false;
        } else {
            return (("" + request.getSession().getAttribute(PAGE_INTERNAL_INFO)).equals("1"));
        }
    }

    /**
     * A null element is ignored and the current pageId is kept.
     */
    public void setPageElement(Element _el) {

        if (_el != null) {
            setPageId(getPath(_el));
        }
    }

    /**
     * Resolved from pageId on every call. An unknown id resets pageId to the default and looks
     * that up instead, then a single redirect hop is followed.
     */
    public Element getPageElement() {
        Element _pageMenuItem = null;
        _pageMenuItem = getElementByPath(getRootElement(), getPageId());
        if (_pageMenuItem == null) {
            setPageId(DEFAULT_PAGE_ID);
            _pageMenuItem = getElementByPath(getRootElement(), DEFAULT_PAGE_ID);
        }
        //check if page have redirect, if it has than get page element from redirect
                
        _pageMenuItem = getRedirectedElement(_pageMenuItem);
                
        return _pageMenuItem;
    }

    /**
     * Checks only that the path exists; redirects are not followed.
     */
    public boolean getPageExists(String pageId) {
        if (getElementByPath(getRootElement(), pageId) != null) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getPageExists() {
        return getPageExists(getPageId());
    }

    /**
     * Lazily takes the "id" parameter, then the "id" request attribute, then the default page id;
     * the result is cached for this instance.
     */
    public String getPageId() {

        if (pageId == null) {
            pageId = request.getParameter("id");
            if (pageId == null) {
                pageId = (String) request.getAttribute("id");
            }
            if (pageId == null || pageId.equals("")) {
                pageId = (String) request.getAttribute("id");
                if (pageId == null || pageId.equals("")) {
                    pageId = DEFAULT_PAGE_ID;
                }
            }
        }
        return pageId;
    }

    /**
     * Method for getting default page id from menudef.xml. 
     * If there is defined in menudef.xml "default_page_id=1", then page id of this tag value is returned. 
     * In opposite there is returned null.
     * @return id of the menudef.xml item with default_page_id set to 1, or null
     */
    public String getMenudefDefaultPageId(Element element) {
        // Search order is depth-first: the first child's whole subtree is searched before the
        // second child. Only the bare id attribute is returned, not the underscore path.
        String pageId = null;
    	
        if ("1".equals(element.getAttributeValue(PAGE_DEFAULT_MENUDEF_PAGE_ID)))
        	return element.getAttributeValue("id");
        
        Iterator child = element.getChildren().iterator();
        while (child.hasNext()) {
            Element _el = (Element) child.next();
        	if ("1".equals(_el.getAttributeValue(PAGE_DEFAULT_MENUDEF_PAGE_ID)))
        		return _el.getAttributeValue("id");
            String childPageId = getMenudefDefaultPageId(_el);
            if (childPageId != null)
                return childPageId;
        }
        
        return pageId;
    }

    
    /**
     * Thumbnails go to tmp/<page path as folders> under the web root. If ThumbGenerator gives no
     * result, a placeholder of the requested width is returned instead.
     */
    public ImageInfo getImage(String imageRelativePath, int width) {
        String rootPath = getPathToWeb();
        String originalImagePath = rootPath + imageRelativePath;
        String resizedImageFolder = rootPath + PATH_TO_TEMPORARY_FILES + File.separatorChar + getFilesystemPathFromId(getPageId());
        return ThumbGenerator.resize(rootPath, originalImagePath, resizedImageFolder, width).orElse(getEmptyImage(width));
    }

    public ImageInfo getEmptyImage(int width) {
        // Placeholder height is three quarters of the width, truncated: 200 gives 150, and 201
        // gives 150 as well (150.75 cut down).
        ImageInfo img = new ImageInfo(getPathToWeb()+ EMPTY_IMAGE, width, (int) (width*3.0/4.0),getPathToWeb());
        img.setFileName(getPathToWeb()+EMPTY_IMAGE);
        img.setRootPath(getPathToWeb());
        return img;
    }

    /**
     * Uses the first ".jpg" document of the current page. With none, it returns a square
     * placeholder of _width by _width, with a separator inserted after the web root.
     */
    public ImageInfo getPageImage(int _width) {

        Iterator _i = getPageImages().iterator();
        if (_i.hasNext()) {
            return getImage(_i.next().toString(), _width);
        } else {
            return new ImageInfo(getPathToWeb() + File.separatorChar + EMPTY_IMAGE, _width, _width, getPathToWeb() + File.separatorChar);
        }
    }

    public List getPageImages() {

        return getImages(getPageElement());
    }

    /**
     * Returns a raw name-to-value map; attributes with empty values are left out.
     */
    public Map getAttributes(Element element) {

        List attributes = element.getAttributes();

        Map attributesMap = new HashMap();

        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            Attribute attribute = (Attribute) it.next();
            if (attribute.getValue() != null && !"".equals(attribute.getValue())) {
                attributesMap.put(attribute.getName(), attribute.getValue());
            }
        }

        return attributesMap;
    }

    public String getPageAttributeValue(String _attributeType) {

        return getAttributeValue(getPageElement(), _attributeType);
    }

    /**
     * A missing attribute becomes "", so callers can call string methods on the result without a
     * null check.
     */
    public String getAttributeValue(Element _el, String _attributeType) {

        String _value = _el.getAttributeValue(_attributeType);
        if (_value == null) {
            return "";
        } else {
            return _value;
        }
    }

    public List<ImageDocument> getImages(Element _el) {
        // String.matches is case-sensitive and must match the whole name, so "photo.JPG" is not
        // included.
        return getFilteredDocuments(_el, ".*\\.jpg$" );
    }

    public List<ImageDocument> getPageDocuments() {
        // A null filter matches every document.
        return getFilteredDocuments(getPageElement(), null);
    }

    
    /**
     * Returns list of all documents as List of ImageDocuments
     * regardless if they are stored as document or documents element (for filtering purposes)
     */
    public static List<ImageDocument> getAllDocuments (Element _e) {
		String _documents= _e.getAttributeValue("documents");
		List<ImageDocument> docs = ImageDocument.parseDocument(_documents);

		if (_e.getChild("documents") == null )
			return docs;

		List _XMLDocuments = _e.getChild("documents").getChildren("document");
		
		if (_XMLDocuments == null )
			return docs;
		
	
		Iterator iterator = _XMLDocuments.iterator();
		while (iterator.hasNext())
		{
			Element documentElement = (Element) iterator.next();
			docs.add(new ImageDocument(documentElement.getAttributeValue("name"), documentElement.getAttributeValue("alt"), documentElement.getAttributeValue("title") ));
		}
		
		return docs;
    }

    /**
     * Replaces documents of the element (attribute or element form)
     * with a documents element holding the given documents
     */
    public static void setAllDocuments (Element _e, List<ImageDocument> documents ) {
		
    		// Both storage forms are removed first, so after this call the element holds its
    		// documents only in element form. An empty list still leaves an empty <documents>
    		// element.
    		_e.removeChild("documents");
    		_e.removeAttribute("documents");
    		
    		Element _documents = new Element("documents");
    		
    		Iterator<ImageDocument> iterator = documents.iterator();
    		while (iterator.hasNext()) {
    			ImageDocument imageDocument = iterator.next();
    			
    			Element _document = new Element("document");
    			_document.setAttribute("name", imageDocument.getName());
    			_document.setAttribute("alt", imageDocument.getAlt());
    			_document.setAttribute("title", imageDocument.getTitle());
    			
    			_documents.addContent(_document);
    		}
    		
    		_e.addContent(_documents);    
    }


    /* returns documents ( names, alt, title ) from page (not thumb image of page)
     * 
     * @param el from which documents are returned
     * @param regExpFilter to filter
     * @param noPath should no path be returned (remove path)
     */
    public List<ImageDocument> getFilteredDocuments(Element el, String regExpFilter, boolean noPath) {
    	// Each document's path is set before filtering: the name prefixed with
    	// PAGE_CONTENT_DOCUMENTS and "/", or the bare name when noPath is set. With prefix
    	// "documents", "plan.pdf" gets the path "documents/plan.pdf". The filter must match the
    	// whole name, and an empty filter becomes ".*$", which matches everything.
    	ArrayList<ImageDocument> tmpDocs = new ArrayList<>();
    	
        if ( regExpFilter == null || regExpFilter.equals("")) regExpFilter = ".*$"; //if no regExpFilter defined set it to match all
        
        List<ImageDocument> docs = getAllDocuments(el);
        
    	Iterator<ImageDocument> iterator = docs.iterator();
        while (iterator.hasNext()) {
        	ImageDocument imageDocument = iterator.next();
        	
        	imageDocument.setPath(noPath?imageDocument.getName():PAGE_CONTENT_DOCUMENTS + "/" + imageDocument.getName());

        	if (imageDocument.getName().matches(regExpFilter))
        		tmpDocs.add(imageDocument);
        }
     
        return tmpDocs;        
    }

    public List<ImageDocument> getFilteredDocuments() {
    	return getFilteredDocuments(getPageElement(), "" , false);
    }

    public List<ImageDocument> getFilteredDocuments(Element _el) {
    	return getFilteredDocuments(_el, "" , false);
    }

    public List<ImageDocument> getFilteredDocuments(Element _el, String regExpFilter) {
    	return getFilteredDocuments(_el, regExpFilter , false);
    }

    public List<ImageDocument> getFilteredDocuments( String regExpFilter) {
        return getFilteredDocuments(getPageElement(), regExpFilter, false);
    }

    public List getDocuments() {

        return getDocuments(getPageElement(), null);
    }

    
    public List getDocuments(String _filter) {

        return getDocuments(getPageElement(), _filter);
    }

    public List getDocuments(Element _el, String _filter) {

      return getDocuments(_el, _filter, false);
    }
    
    /**
     * A comma-separated filter is split and each part handled by a recursive call, concatenating
     * the results, so a name matching two parts appears twice. Only the "documents" attribute is
     * read, not the element form. Matching is a substring test on the lowercased prefixed path, so
     * a lowercase filter such as ".pdf" matches "Plan.PDF".
     */
    public List getDocuments(Element _el, String _filter, boolean noPath) {

        ArrayList _documentList = new ArrayList();
        if (_filter == null) _filter = "";
        String [] _s = _filter.split(",");
        if ( _s.length > 1 ) {
          for ( int _i = 0; _i < _s.length; _i++ )
          {
            _documentList.addAll( getDocuments(_el, _s[_i], noPath) );
          }
          return _documentList;
        }
        String _documents = _el.getAttributeValue("documents");
        if (_documents == null || _documents.equals("")) {
            return _documentList; //empty document list
        } else {
            StringTokenizer _t = new StringTokenizer(_documents, ";");
            while (_t.hasMoreTokens()) {
                String _in = (noPath?"":PAGE_CONTENT_DOCUMENTS+"/") + _t.nextToken();

                if (!_filter.equals("")) {
                    if (_in.toLowerCase().indexOf(_filter) != -1) {
                        _documentList.add(_in);
                    }
                } else {
                    _documentList.add(_in);
                }
            }
        }
        return _documentList;
    }

    /**
     * The extension test is case-insensitive; ".docx" counts as doc and ".xlsx" as xls. Since the
     * extensions are distinct, the order of the tests does not change the result.
     */
    public String getFileType(String _fileName) {

        if (_fileName.toLowerCase().endsWith(".doc")
								|| _fileName.toLowerCase().endsWith(".docx")) {
            return DOCUMENT_TYPE_DOC;
        } else if (_fileName.toLowerCase().endsWith(".zip")) {
            return DOCUMENT_TYPE_ZIP;
        } else if (_fileName.toLowerCase().endsWith(".xls")
								|| _fileName.toLowerCase().endsWith(".xlsx")) {
			
            return DOCUMENT_TYPE_XLS;
        } else if (_fileName.toLowerCase().endsWith(".pdf")) {
            return DOCUMENT_TYPE_PDF;
        } else if (_fileName.toLowerCase().endsWith(".jpg")) {
            return DOCUMENT_TYPE_JPG;
        } else if (_fileName.toLowerCase().endsWith(".gif")) {
            return DOCUMENT_TYPE_GIF;
        } else {
            return DOCUMENT_TYPE_UNKNOWN;
        }
    }

    public String getFileSystemPath(String _relativePath) {

        // Joins with "/" whatever the operating system is.
        return getPageLanguage() + "/" + _relativePath;
    }

    public String getFileSystemPath(Element _e) {

        // Example: an element at products > shoes in language "en" gives "en/products/shoes" where
        // the separator is '/'.
        return getFileSystemPath(getFilesystemPathFromId(getPath(_e)));
    }

    /**
     * Walks upward until it reaches the loaded root or a null parent, prepending each id with "_".
     * The root's children are the first segment: root > products > shoes gives "products_shoes".
     */
    public String getPath(Element _e) {

        String _path = "";
        Element _el = _e;
        while (elementNotRootOrNull(_el)) {
            _path = _el.getAttributeValue("id")
                + (_path.equals("") ? "" : "_" + _path);

            _el = _el.getParentElement();
        }

        return _path;
    }

    public String getPathHTML(Element _e) {
        return getPathHTML(_e, getPageLanguage());
    }

    /**
     * If any element on the way up lacks an id, the whole result is "", so only menu-defined items
     * get .html links. Example: products > shoes with lang "en" gives "en/products/shoes.html"; an
     * empty lang gives "products/shoes.html" with no leading slash.
     */
    public String getPathHTML(Element _e, String lang) {
        String _path = "";
        Element _el = _e;
        while (elementNotRootOrNull(_el)) {
            String id = _el.getAttributeValue("id");

            // get path only from standard menu definition
            if (id == null) {
                return "";
            }
            _path = prependToPath(_path, id);
            _el = _el.getParentElement();
        }
        return lang + (Strings.isNullOrEmpty(lang)?"":"/") + (_path.startsWith("/")?_path.substring(1):_path) + ".html";
    }

    /**
     * Stops upward walks at the loaded root; the root's own id never becomes part of a path.
     */
    private boolean elementNotRootOrNull(Element _el) {
        return _el != null && !_el.equals(rootMenu);
    }

    private String prependToPath(String path, String id) {
        String separator = path.equals("") ? "" : "/";
        return id + separator + path;
    }

    /**
     * The starting element becomes the selected span, and each ancestor is prepended as an
     * index.jsp?id=path link, with Home added in front. For shoes under products the result is
     * Home link, Products link, then a Shoes span. A title of "home", in any case, yields only the
     * selected Home span.
     */
    public String getNavbar(Element _e) {

        String _navbar = "";
        Element _el = _e;
        int _sw = 0;
        if (!_el.getAttributeValue("title").equalsIgnoreCase("home")) {
            while (elementNotRootOrNull(_el)) {
                if (_el.getParent() == null) {
                } else {
                    if (_sw == 0) {
                        _navbar = "<span class=\"navbarselected\">" + _el.getAttributeValue("title") + "</span>";
                        _sw = 1;
                    } else {
                        _navbar = "<a class=\"navbar\" href='index.jsp?id=" + getPath(_el) + "'>"
                            + _el.getAttributeValue("title") + "</a>"
                            + _navbar;
                    }
                }
                _el = _el.getParentElement();
            }
        }
        _navbar = _navbar.equals("") ? "<span class='navbarselected'>Home</span>" : "<a href='index.jsp' class='navbar'>Home</a> " + _navbar;
        return _navbar;
    }

    /**
     * Every level, including the starting element, becomes a link. The delimiter is set only after
     * the first element, so " &gt; " is placed after each ancestor's link and none follows the
     * last one.
     */
    public String getSearchResultNavbar(Element _e) {

        String _navbar = "";
        Element _el = _e;
        String _delimiter = "";
        if (!_el.getAttributeValue("title").equalsIgnoreCase("home")) {
            while (elementNotRootOrNull(_el)) {
                if (_el.getParent() == null) {
                } else {
                    _navbar = "<a class=\"search\" href='index.jsp?id=" + getPath(_el) + "'>"
                        + _el.getAttributeValue("title") + "</a>"
                        + _delimiter
                        + _navbar;
                    _delimiter = " &gt; ";
                }
                _el = _el.getParentElement();
            }
        }
        _navbar = _navbar.equals("") ? "<a href='index.jsp' class='search'>Home</a>"
            : "<a href='index.jsp' class='search'>Home</a> &gt; " + _navbar;
        return _navbar;
    }

    /**
     * Splits on "_" and descends one level per segment, taking the first direct child whose id
     * matches. Any segment without a match returns null. Because of the split, an id containing
     * "_" can never be reached. Example: "products_shoes" finds products under the root, then
     * shoes under products.
     */
    public Element getElementByPath(Element _parentElement, String _path) {

        Element _element = _parentElement;
        String[] _ids = _path.split("_");
        for (int count = 0; count < _ids.length; count++) {
            Iterator _i = _element.getChildren().iterator();
            boolean _found = false;
            while (_i.hasNext() && !_found) {
                Element _e = (Element) _i.next();
                String id = _e.getAttributeValue("id");
                if (id != null && id.equals(_ids[count])) {
                    _found = true;
                    _element = _e;
                }
            }
            if (!_found) {
                return null;
            }
        }
        return _element;
    }

    /**
     * Builds e's path from its ids up to a child of the root. The item is active when the current
     * page id equals that path or starts with it plus "_" (a descendant), or when the resolved
     * page element has that path. The "_" suffix keeps "prod" from matching "products".
     */
    public boolean isActive(Element e) {
        String myPath = e.getAttributeValue("id");
        Element temp = e;
        while (!temp.getParent().equals(rootMenu)) {
            temp = temp.getParentElement();
            myPath = temp.getAttributeValue("id") + "_" + myPath;
        }
        if (getPageId().startsWith(myPath + "_") || getPageId().equals(myPath)) {
            return true;
        }
        if (getPath(getPageElement()).equals(myPath)) {
            return true;
        }
        return false;
    }

    public String getLangChangeLink(String lang) {
        return getLangChangeLink(lang, false);
    }

    public String getLangChangeLink(String lang, boolean rewriteHTML) {
        return getLangChangeLink(lang, rewriteHTML, false, false);
    }

    /**
    *converts link to different language
    *@param lang new language
    *@param rewriteHTML set to true for html rewriting
    *@param showOnlyRewritedHTML if rewriteHTML is true, then setting this to true
    *                            removes all parameters from URL
    */
   public String getLangChangeLink(String lang, boolean rewriteHTML, boolean showOnlyRewritedHTML, boolean linkOnHome) {
        // Parameters are joined with "&amp;" because the link is placed into HTML. Any incoming
        // setLang is dropped so it is not repeated. With linkOnHome, all parameters are replaced
        // by id set to the default page.
        String ret = "?setLang=" + lang;
        String _paramName = "";
        String _paramValue = "";

        if ( !linkOnHome ) {

          Enumeration _en = request.getParameterNames();
          while (_en.hasMoreElements()) {
              _paramName = (String) _en.nextElement();
              _paramValue = request.getParameter(_paramName);
              if (!_paramName.equalsIgnoreCase("setLang")) {
                  // request parameters are escaped so they cannot break out of the link
                  ret += "&amp;" + UrlEscapers.urlFormParameterEscaper().escape(_paramName) + "="
                      + (_paramValue == null ? null : UrlEscapers.urlFormParameterEscaper().escape(_paramValue));
              }
          }
        } else
            ret += "&amp;id=" + DEFAULT_PAGE_ID;

        if (rewriteHTML) {
            // With linkOnHome the home page path is built in the target language; otherwise it is
            // the current page's path in the current language. The full URL goes through
            // encodeURL, and showOnlyRewritedHTML leaves the query string off.
            String server =
                request.getScheme()
                    + "://"
                    + request.getServerName()
                    + (request.getServerPort() == 80 ? "" : ":" + request.getServerPort())
                    + request.getContextPath()
                    + "/";
            //convert to URI to virtual directory
            String URI = "";

            URI =
            (linkOnHome) ?
                getPathHTML(getElementByPath(getRootElement(), DEFAULT_PAGE_ID), lang) :
                    getPathHTML(getPageElement())
                ;
            return response.encodeURL(server
                + URI
                + (showOnlyRewritedHTML ? "" : ret));

        } else {
            return ret;
        }
    }

    public String getBaseURL() {
        // Same scheme, host, port and context prefix as the other absolute links, ending in a
        // slash.
        return
            request.getScheme()
                + "://"
                + request.getServerName()
                + (request.getServerPort() == 80 ? "" : ":" + request.getServerPort())
                + request.getContextPath()
                + "/";
    }

    public String getCanonicalURL() {

        // the default page is canonically the site root
        return getPageId().equalsIgnoreCase(DEFAULT_PAGE_ID) ?
                response.encodeURL(request.getScheme()
						+ "://"
						+ request.getServerName()
						+ (request.getServerPort() == 80 ? "" : ":" + request.getServerPort())
						+ request.getContextPath()
						+ "/")
                : getPathHTMLAbsolute();
    }

    public String setPageLanguageFromRequest() {
        // Returns null when setLang is absent or empty, or equals the language already written by
        // this instance.
        return setPageLanguage(request.getParameter("setLang"));
    }

    /**
     * Writes a one-year "lang" cookie on path "/" and stores the language in the session. It
     * returns the language, or null when nothing was written; getPageLanguage reads null as "no
     * request override".
     */
    public String setPageLanguage(String lang) {
        if (lang != null && !lang.equals("") && !lang.equals(addedLangCookie)) {
            Cookie cook = new Cookie("lang", lang);
            cook.setMaxAge(60 * 60 * 24 * 365); //one year
            cook.setPath("/");
            response.addCookie(cook);
            addedLangCookie = lang;
            request.getSession().setAttribute("lang", lang);
            return lang;
        } else
            return null;
    }

    /**
     * Priority order: setLang parameter, session attribute, first non-empty "lang" cookie, then
     * the default; when forced, it is always the default. It runs several times per request, so a
     * second call with the same setLang gets null from the setter and falls through to the
     * session, which already holds the language. The cookie branch also stores its result in the
     * session, so later calls skip the cookies.
     */
    public String getPageLanguage() {
        String lang = DEFAULT_LANGUAGE;
        if ( !"true".equalsIgnoreCase(forceDefaultLanguage) ) {

            String langFromRequest = setPageLanguageFromRequest();
            if (langFromRequest != null) {
                lang = langFromRequest;
                request.getSession().setAttribute("lang", lang);
            } else if (request.getSession().getAttribute("lang") != null) {
                lang = request.getSession().getAttribute("lang").toString();
            } else {
                Cookie cookies[] = request.getCookies();
                if (cookies != null) {
                    for (int i = 0; i < cookies.length; i++) {
                        if (cookies[i].getName().equals("lang") && !cookies[i].getValue().equals("")) {
                            lang = cookies[i].getValue();
                            break;
                        }
                    }
                }
                request.getSession().setAttribute("lang", lang);
            }
        }
        return lang;
    }

    public static String getDefaultLanguage() {
        // Static, so the value is the same for every request.
        return DEFAULT_LANGUAGE;
    }

    public static void setDefaultLanguage(String lang) {
        DEFAULT_LANGUAGE = lang;
    }

    public static String getDefaultPageId() {
        return DEFAULT_PAGE_ID;
    }

    public static void setDefaultPageId(String id) {
        // Changes the fallback page for every instance, including the one getPageElement uses when
        // an id is unknown.
        DEFAULT_PAGE_ID = id;
    }

    public String generateSitemap(HttpServletRequest request, HttpServletResponse response) {
        // Builds the sitemap from the loaded root, using index.jsp?id= links.
        return generateSitemap(getRootElement(), request, response);
    }

    public String generateSitemap(Element e, HttpServletRequest request, HttpServletResponse response) {
        return generateSitemap(e, request, response, false);
    }

    /**
     * Builds nested <ul> lists from "menu" children, skipping items with hidden="1". If there is
     * no visible child, no empty <ul> is written. An item with hidesubmenu="1" is listed but not
     * expanded. Links are either the .html path or index.jsp?id= with the underscore path.
     */
    public String generateSitemap(Element e, HttpServletRequest request, HttpServletResponse response, boolean generateHtmlLink) {
        StringBuffer htmlBuffer = new StringBuffer();
        Element child;
        List<Element> children = e.getChildren("menu");
        boolean elementHaveVisibleChildren = false;
        for (Iterator i = children.iterator(); i.hasNext();) {
            child = (Element) i.next();

            //check if menu item is not hidden
            if ((child.getAttribute("hidden")==null)||(!child.getAttributeValue("hidden").equals("1"))) {
                elementHaveVisibleChildren = true;
                break;
            }
        }
        if (elementHaveVisibleChildren) {
            htmlBuffer.append("<ul>");

            for (Iterator i = children.iterator(); i.hasNext();) {
                child = (Element) i.next();

                //check if menu item is not hidden
                if ((child.getAttribute("hidden")!=null)&&(child.getAttributeValue("hidden").equals("1")))
                    continue;

                if (generateHtmlLink)
                    htmlBuffer.append("<li><a href='" +getPathHTML(child)+ "'>"+ child.getAttributeValue("title") +"</a>");
                else
                    htmlBuffer.append("<li><a href='index.jsp?id=" +getPath(child)+ "'>"+ child.getAttributeValue("title") +"</a>");

                //submenu of this item is hidden
                if ((child.getAttribute("hidesubmenu")!=null)&&(child.getAttributeValue("hidesubmenu").equals("1"))) {
                    htmlBuffer.append("</li>");
                    continue;
                }

                // Recursion starts whenever the child has any children, but the recursive call
                // lists only its "menu" children.
                if (child.getChildren().size()>0) {                    
                    if (((child.getAttribute("hidesubmenu")==null)||(!child.getAttributeValue("hidesubmenu").equals("1")))
                        && ((child.getAttribute("hidden")==null)||!child.getAttributeValue("hidden").equals("1")))
                    htmlBuffer.append(generateSitemap(child, request, response, generateHtmlLink));                    
                }
                htmlBuffer.append("</li>");
            }
            htmlBuffer.append("</ul>");
        }
        return htmlBuffer.toString();
    }
    
    /**
     * If _pageMenuItem contains redirect, then get element with id as in redirect
     * @param _pageMenuItem to be checked for redirect
     * @return element of page that is redirected, that is the new _pageMenuItem
     */
    public Element getRedirectedElement(Element _pageMenuItem) {
        //check if page have redirect, if it has than get page element from redirect
        if( _pageMenuItem.getAttributeValue(PAGE_REDIRECT_ID) != null &&
            !"".equals(_pageMenuItem.getAttributeValue(PAGE_REDIRECT_ID)) ) {
            // The redirect value is resolved as a full path from the root; if the target is
            // unknown, the original element is kept.
            Element _redirectedElement = getElementByPath(getRootElement(), _pageMenuItem.getAttributeValue(PAGE_REDIRECT_ID));
            if (_redirectedElement != null) {
                    _pageMenuItem = _redirectedElement;
            }
        }
        
        return _pageMenuItem;
    }
    
    /**
     * return source value with XML tags removed and limited length.
     * Tags removed are all tags starting with '<[a-z]' or '</[a-z]' and ending with '>'
     * @param source original value as string
     * @param limit length of returned string, html tags are not counted when limiting string length
     * @return striped and limited string
     */
    public String getStripedStringValue( String source, int limit ) {
        // The regex removes only tags whose names start with a lowercase letter, so "<B>" stays.
        // The limit counts characters after stripping. Example with limit 9: "Hello big world" is
        // cut to "Hello big", walks back to "Hello " and becomes "Hello  ...". With limit 6 the
        // cut already ends in a space and is returned as is. If no space is found, the cut text is
        // kept without dots.
        String value = "";
        if ( source == null || "".equals(source)) return value; //return empty string
        
        value = source.replaceAll("</?[a-z]+\\b[^>]*>", "");
        
        if ( limit > 0 && limit < value.length() ) {    
            String tmpString = value.substring(0,limit);
            value = tmpString;
            // check if limiting break word (not on space after word)
            if ( !tmpString.endsWith(" ")) {
                // go back to last space and limit it there
                do {
                    //go back to next last space
                    if (tmpString.length() <= 0 ) {
                        break; //no more space back
                    } else {
                        tmpString = tmpString.substring(0, tmpString.length()-1);
                        if (tmpString.endsWith(" ")) {
                            value = tmpString + " ..."; //add three dots at the end of string                                
                            break;
                        }
                    }
                } while (true);           
            }
        }
        
        return value;
    }

    /*
     * return source value with XML tags removed
     * @param source original value as string
     * @return striped string
     */
    public String getStripedStringValue( String source ) {
        // A limit of 0 turns truncation off, so only the tags are removed.
        return getStripedStringValue(source, 0);
    }
    
    
    /**
     * Get ancestor of the element (main category), category just below the root element.
     * @return main category element
     */    
    public Element getMainCategory(Element e) {
        // Climbs until the parent is the loaded root, so a top-level item returns itself.
        Element temp = e;
        while (!temp.getParent().equals(rootMenu)) {
            temp = temp.getParentElement();
        }
        return temp;
    }
    
    /*
     * Get current page main category
     */
    public Element getMainCategory() {
        return getMainCategory(getPageElement());
    }
    
    /*
     * Get current page main category title attribute
     */
    public String getMainCategoryTitle() {
        // Returns the title of the current page's top-level ancestor, or null if that ancestor has
        // no title.
        return getMainCategory().getAttributeValue(PAGE_TITLE);
    }

    public String getMainCategoryTitle(Element e) {
        return getMainCategory(e).getAttributeValue(PAGE_TITLE);
    }
    
    /**
     * Compared case-insensitively with "true"; any other value keeps language detection on. The
     * change applies to every instance.
     */
    public static void setForceDefaultLanguage(String forceDefaultLanguage) {
        MenuHandler.forceDefaultLanguage = forceDefaultLanguage;
    }
    
    public static String getForceDefaultLanguage() {
        return MenuHandler.forceDefaultLanguage;
    }
}
