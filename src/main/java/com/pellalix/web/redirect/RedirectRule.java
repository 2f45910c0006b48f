/*
 * Holds one redirect rule and converts it to and from a "redirect" XML element with the attributes
 * type, matchType, matchUrl and redirectUrl. The loader calls isValid to decide whether to keep
 * each rule read from the file.
 */
package com.pellalix.web.redirect;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.jdom.Element;

public class RedirectRule {


    public RedirectType redirectType;
    public MatchType matchType;
    public String matchUrl;
    public String redirectUrl;

    public RedirectRule() {
    }

    public RedirectRule(RedirectType redirectType, MatchType matchType, String matchUrl, String redirectUrl) {
        this.redirectType = redirectType;
        this.matchType = matchType;
        this.matchUrl = matchUrl;
        this.redirectUrl = redirectUrl;
    }

    public RedirectRule(Element element) {
        try {
            // The fields are set in this order and redirectUrl comes last, so any failure leaves
            // it null and the rule fails isValid. For example, a missing redirectUrl attribute
            // still leaves matchUrl set.
            redirectType = RedirectType.getByValue(element.getAttribute("type").getValue());
            matchType = MatchType.valueOf(element.getAttribute("matchType").getValue());
            matchUrl = element.getAttribute("matchUrl").getValue();
            redirectUrl = element.getAttribute("redirectUrl").getValue();
        } catch (NullPointerException | IllegalArgumentException e) {
            // an attribute is missing or the type unknown: the rule is left without its URLs, so not valid
        }

    }

    /**
     * Writes the same four attributes the element constructor reads, so a valid rule survives a
     * round trip.
     */
    public Element toElement() {
        Element redirectElement = new Element("redirect");
        redirectElement.setAttribute("type", redirectType.getValue());
        redirectElement.setAttribute("matchUrl", matchUrl);
        redirectElement.setAttribute("matchType", matchType.toString());
        redirectElement.setAttribute("redirectUrl", redirectUrl);
        return redirectElement;

    }

    public boolean isValid() {
        if (matchUrl == null || matchUrl.length() < 1) {
            return false;
        }
        if (redirectUrl == null || redirectUrl.length() < 1) {
            return false;
        }

        // Refuses a rule whose target equals its own match URL, ignoring case.
        if (redirectUrl.toLowerCase(Locale.US).equals(this.matchUrl.toLowerCase(Locale.US))) {
            return false;
        }

        // A regex must compile and must not match its own target, since the redirected request
        // would match again: the pattern "old" with the target "/old-archive" is refused.
        if (this.matchType == MatchType.Regex) {
            try {
                Pattern pattern = Pattern.compile(this.matchUrl);
            } catch (PatternSyntaxException ex) {
                return false;
            }

            Pattern pattern = Pattern.compile(this.matchUrl, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(redirectUrl);
            boolean matches = matcher.find();
            if (matches) {
                return false;
            }
        }


        // Refuses any match URL starting with "http", whether it is an absolute URL or a pattern.
        if (matchUrl.startsWith("http")) {
            return false;
        }

        return true;
    }
}
