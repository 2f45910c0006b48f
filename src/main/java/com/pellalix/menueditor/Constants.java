/*
 * Holds the menu editor's fixed names and messages, plus two mutable static paths: the profile
 * directory and its config.xml. The constructors rewrite these two paths, so creating an instance
 * is how callers switch profile. The change is seen by every later reader of those fields.
 */
package com.pellalix.menueditor;

import java.io.File;

/**
 * Application Constants Class
 *
 */

public class Constants {

    public final static String VERSION = "1.32";

    // directory of profile
    
	public static String APPLICATION_HOME = System.getProperty("user.home") + File.separatorChar + ".sitemanager";
	
	public static String APPLICATION_PROFILE = System.getProperty("user.home") + File.separatorChar + ".sitemanager" + File.separatorChar + "config.xml";
	
	public static final String APPLICATION_DEFAULT_PROFILE = "com/pellalix/menueditor/config.xml";

    public static final String APPLICATION_MENUDEF_FILENAME = "menudef.xml";
    
    public static final String APPLICATION_REDIRECTS_FILENAME = "redirects.xml";

	public static final String MESSAGE_PROFILE_CANT_BE_CREATED = "Profile directory cannot be created. Please contact your administrator!";

	public static final String MESSAGE_NOTICE = "Message";

	public static final String EMPTY_HTML_PAGE = "<html><head><body></body></head></html>";

    public static final String REDIRECT_ELEMENT_NAME = "redirect";
    public static final String REDIRECT_ATTRIBUTE_TYPE_NAME = "type";
    public static final String REDIRECT_ATTRIBUTE_MATCH_TYPE_NAME = "matchType";
    public static final String REDIRECT_ATTRIBUTE_MATCH_NAME = "matchUrl";
    public static final String REDIRECT_ATTRIBUTE_REDIRECT_NAME = "redirectUrl";


    /**
     * Restores both paths to the shared ~/.sitemanager defaults, the same values the static
     * initializers give.
     */
    public Constants()
    {
		APPLICATION_HOME = System.getProperty("user.home") + File.separatorChar + ".sitemanager";
		APPLICATION_PROFILE = System.getProperty("user.home") + File.separatorChar + ".sitemanager" + File.separatorChar + "config.xml";
	}

	/**
	 * With dir "site1", the home becomes ~/.sitemanager/site1/ with a trailing separator, and the
	 * profile becomes ~/.sitemanager/site1/config.xml.
	 */
	public Constants(String dir)
    {
		APPLICATION_HOME = System.getProperty("user.home") + File.separatorChar + ".sitemanager" + File.separatorChar + dir + File.separatorChar;
		APPLICATION_PROFILE = System.getProperty("user.home") + File.separatorChar + ".sitemanager" + File.separatorChar +  dir + File.separatorChar + "config.xml";
	}
}
