/*
 * Holds an image's name, alt text and title plus a path, and converts lists of them to and from
 * text where each entry is name|alt|title followed by ";". parseDocument splits that text on ";"
 * and hands each piece to the private string constructor; formatDocuments joins formatDocument
 * output for each entry. The path and toString are not part of that text.
 */
package com.pellalix.menueditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores image document info: name, alt text and title.
 */
public class ImageDocument {

	private String name;
    private String alt;
    private String title;
    private String path = "";
    		
    public ImageDocument() {
		name = "";
		alt = "";
		title = "";
	}
    
    public ImageDocument(String name, String alt, String title) {
		this.name = name;
		this.alt = alt;
		this.title = title;
	}
    
    public static ImageDocument createInstance(String document) {
    	return new ImageDocument(document);
    }
    
    private ImageDocument(String document) {
    	// The -1 limit keeps empty fields, so "b||" gives three parts. A single part is a name
    	// only; otherwise at least three fields are needed, and any after the third are ignored.
    	String[] temp = document.split("\\|", -1);
    	if (temp.length == 1) {
			name = temp[0];
			alt = "";
			title = "";
		} else {
			name = temp[0];
			alt = temp[1];
			title = temp[2];
		}
    }
    
    public String getName() {
		return name;
    }

    public void setName(String name) {
		this.name = name;
    }

    public String getAlt() {
		return alt;
    }

    public void setAlt(String alt) {
		this.alt = alt;
    }

    public String getTitle() {
		return title;
    }

    public void setTitle(String title) {
		this.title = title;
    }
    
    public String getPath() {
		return path;
	}
    
    public void setPath(String path) {
		this.path = path;
	}
    
    /**
     * Check if name of the document matches to the parameter regularExpression
     * @param regularExpression String representation of regular expression
     * @return true if the name matches
     */
    public boolean isNameMatches(String regularExpression) {
    	// String.matches tests the whole name: ".*\\.png" matches "a.png" but "png" alone does
    	// not.
    	return this.getName().matches(regularExpression);
    }
    
    /**
     * An entry with empty alt and title, named b, becomes "b||;".
     */
    public String formatDocument() {
    	return name + "|" + alt + "|" + title + ";";
    }
    
    public static List<ImageDocument> parseDocument(String documents) {
    	List<ImageDocument> docs = new ArrayList<ImageDocument>();
    	
    	if (documents == null || documents.trim().equals("")) {
			return docs;
		}
		
		// split without a limit drops trailing empty strings, so the final ";" from
		// formatDocuments adds no empty entry: "a|x|y;b||;" gives two documents.
		String[] files = documents.split(";");
		for (String file : files) {
	    	docs.add(ImageDocument.createInstance(file));
		}
		
    	return docs;
    }
    
    public static String formatDocuments(List<ImageDocument> docs) {
    	StringBuilder sb = new StringBuilder();
    	
    	for (ImageDocument document : docs) {
			sb.append(document.formatDocument());
		}
    	
    	return sb.toString();
    }
    
    @Override
    public String toString() {
    	return getPath();
    }
}
