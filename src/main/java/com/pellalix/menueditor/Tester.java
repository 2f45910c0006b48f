/*
 * Prints two rewrites of one sample link: the part after "_p_" as key=value query pairs, and the
 * directory part joined by underscores.
 */
package com.pellalix.menueditor;

public class Tester {

	public static void main(String[] args) {
		String temp = "charter/yachtdetails/Bavaria 34-Agram_p_yachtId-119417200000100366.html";

		System.out.println(temp.replaceAll(".*_p_", "").replaceAll("_", "&").replaceAll("-", "=").replaceAll(".html$", ""));

		System.out.println(temp.replaceAll("/[^/]*_p_.*", "").replaceAll("/", "_").replaceAll(".html$", ""));
	}

}
