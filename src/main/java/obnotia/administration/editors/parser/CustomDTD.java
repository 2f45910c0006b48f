package obnotia.administration.editors.parser;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.text.html.parser.AttributeList;
import javax.swing.text.html.parser.ContentModel;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.Element;

import obnotia.administration.editors.HTMLEditor;

/**
 * DTD that looks up element names case-insensitively and keeps its own
 * registry of DTDs by name.
 */

class CustomDTD extends DTD {

    public CustomDTD(String name) {
        super(name);
    }

    /**
     * Looks up an element by name, ignoring case.
     */
    public Element getElement(String name) { // lower-case all names on lookup.
        // Lower-casing with Locale.US keeps the mapping fixed whatever the default locale is, so
        // "DIV" always finds "div". Names must be non-null.
        return super.getElement(name.toLowerCase(Locale.US));
    }

    /**
     * Returns true if the element type (by name) exists in the DTD Hashtable,
     * or is one of the elements "ruby" and "rt".
     */
    boolean elementExists(String name) {
        name = name.toLowerCase(Locale.US); // lower-case all names on lookup.
        // Check for the elements we have added.
        if (name.equals("ruby")) {
            return true;
        }
        if (name.equals("rt")) {
            return true;
        }

        // The key is already lower-cased here, so stored element names must be lower-case to be
        // found.
        Element e = elementHash.get(name);
        return (e != null);
    }

    /**
     * Returns the registered DTD with the given name, or a new CustomDTD
     * if none is registered.
     */
    public static DTD getDTD(String name) throws IOException {
        name = name.toLowerCase(Locale.US); // lower-case all names on lookup.
        // Every registered entry must be a CustomDTD, or this cast throws. putDTDHash does not
        // lower-case its key, so a name with upper-case letters is never found here.
        CustomDTD dtd = (CustomDTD) dtdHash.get(name);
        if (dtd == null) {
            // The new DTD is not stored, so each call returns a fresh one until it is registered
            // with putDTDHash.
            dtd = new CustomDTD(name);
        }
        return dtd;
    }

    /**
     * Registered DTDs by name.
     */
    static Hashtable dtdHash = new Hashtable();

    // For the blocks, we need to make note of this ourselves as well.
    int blockType;
    /**
     * These hold the last "div" definition; they stay zero, false or null until defElement is
     * called for "div".
     */
    boolean blockOmitStart;
    boolean blockOmitEnd;
    ContentModel blockContent;
    String[] blockExclusions;
    String[] blockInclusions;
    AttributeList blockAtts;

    public static void putDTDHash(String name, DTD dtd) {
        dtdHash.put(name, dtd);
    }

    /**
     * When called with Font, also defines Blink (and Span on 1.3/1.4 JVMs)
     * the same way. We also keep a copy of the "div" settings.
     */
    public Element defElement(String name, int type, boolean omitStart,
            boolean omitEnd, ContentModel content, String exclusions[],
            String inclusions[], AttributeList atts) {

        // Spans are logical inline sections of text, used within
        // our code for style editing.
        try {
            // span is defined only when the running JVM's version string starts with "1.3" or
            // "1.4".
            if ((HTMLEditor.jvm_version.startsWith("1.3") || HTMLEditor.jvm_version.startsWith("1.4"))
                    && name.equalsIgnoreCase("font")) {
                super.defElement("span", type, omitStart, omitEnd, content, exclusions, inclusions, atts);
            }
            // Define blink like font.
            if (name.equalsIgnoreCase("font")) {
                super.defElement("blink", type, omitStart, omitEnd, content, exclusions, inclusions, atts);
            }

            // Make a copy of the div settings for later use.
            if (name.equalsIgnoreCase("div")) {
                // The models and arrays are kept by reference, so later changes to them show here
                // too.
                blockType = type;
                blockOmitStart = omitStart;
                blockOmitEnd = omitEnd;
                blockContent = content;
                blockExclusions = exclusions;
                blockInclusions = inclusions;
                blockAtts = atts;
            }
        } catch (Throwable thr) {
        }

        // Failures in the extra definitions are swallowed, and the first one also skips the steps
        // after it in the block. This call sits outside the try, so the requested element is
        // always defined and its own exceptions propagate.
        return super.defElement(name, type, omitStart, omitEnd, content, exclusions, inclusions, atts);
    }

}
