/*
 * Keeps the parsed root of an XML settings file in a shared static field, loading it on first use
 * and copying a bundled default from the classpath when the file is missing. Readers walk
 * dot-separated paths of child elements and return the text found, and typed getters parse that
 * text or fall back to a default. setProperty creates any missing elements along the path and
 * rewrites the whole file.
 */
package com.pellalix.menueditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class XMLConfig {

	private static File propertyFile = new File(Constants.APPLICATION_PROFILE);
	/**
	 * Null until reload runs; getProperty and setProperty load it lazily, but hasElement does not.
	 */
	private static Element root = null;


	private static void checkFile() {
		if (!propertyFile.exists()) {
			extractFile("com/pellalix/menueditor/config.xml", Constants.APPLICATION_PROFILE);
		}
	}

	/**
	 * Copies in 2048-byte chunks; any failure, including a resource the class loader cannot find,
	 * only prints a stack trace.
	 */
	public static void extractFile(final String source, final String dest) {
		try {
			int len;
			final byte[] b = new byte[2048];
			final InputStream is = XMLConfig.class.getClassLoader().getResourceAsStream(source);
			final FileOutputStream fos = new FileOutputStream(dest);
			while ((len = is.read(b)) != -1) {fos.write(b, 0, len);};
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();

		};
	}

	
	public synchronized static void reload() throws JDOMException, IOException {
		SAXBuilder sax = new SAXBuilder();
		// External entities are turned off so the parser does not fetch content referenced from
		// the file.
		sax.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sax.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		checkFile();

		Document doc = sax.build(propertyFile);
		root = doc.getRootElement();
	}

	public static String getProperty(String propertyName) {
		String res = "";
		try {
			if (root == null)
				reload();
			res = getProperty(root, propertyName);
		} catch (JDOMException | IOException ex) {
			JOptionPane.showMessageDialog(null, "Invalid config. " + ex.getMessage());
			// An unreadable or invalid file shows the parser message and ends the program.
			System.exit(0);
		}
		return res;
	}

	// property names are dot-separated paths of child element names
	private static String getProperty(Element elem, String propertyName) {
		String res = "";
		StringTokenizer st = new StringTokenizer(propertyName, ".");
		while (st.hasMoreTokens()) {
			elem = elem.getChild(st.nextToken());
			if (elem == null)
				break;
		}
		// For "a.b" the text of the root's child a, then its child b, is returned; a missing step
		// gives "", and an empty name returns the root's own text.
		if (elem != null)
			res = elem.getText();

		return res;
	}

	public synchronized static void setProperty(String propertyName, String propertyValue) {
		try {
			if (root == null)
				reload();
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringTokenizer st = new StringTokenizer(propertyName, ".");
		Element elem = root, parent;
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			parent = elem;
			elem = elem.getChild(name);
			if (elem == null) {
				elem = new Element(name);
				parent.addContent(elem);
			}
		}
		// An empty name leaves elem at the root, so no text is set, but the file is still
		// rewritten.
		if (elem != root) {
			elem.setText(propertyValue);
		}
		Writer w = null;
		try {
			w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(propertyFile)));
			XMLOutputter xmlo = new XMLOutputter();
			xmlo.output(root, w);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				w.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Missing, empty or non-numeric text returns def.
	 */
	public static int getProperty(String propName, int def) {
		int res = def;
		try {
			res = Integer.parseInt(getProperty(propName));
		} catch (Exception e) {
		}
		return res;
	}

	public static long getProperty(String propName, long def) {
		long res = def;
		try {
			res = Long.parseLong(getProperty(propName));
		} catch (Exception e) {
		}
		return res;
	}
	
	public static double getProperty(String propName, double def) {
		double res = def;
		try {
			res = Double.parseDouble(getProperty(propName));
		} catch (Exception e) {
		}
		return res;
	}
	
	/**
	 * Text is trimmed, so blank content also yields def.
	 */
	public static String getProperty(String propName, String def) {
		String res = getProperty(propName).trim();
		if ("".equals(res))
			res = def;
		return res;
	}

	/**
	 * Reads the current root without loading it and returns true only when every step of the path
	 * exists.
	 */
	public static boolean hasElement(String propName) {
		StringTokenizer st = new StringTokenizer(propName, ".");
		Element elem = root;
		while (st.hasMoreTokens()) {
			String name = st.nextToken();
			elem = elem.getChild(name);
			if (elem == null)
				return false;
		}
		return true;
	}

}
