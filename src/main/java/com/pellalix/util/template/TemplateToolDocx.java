package com.pellalix.util.template;

import fr.opensagres.xdocreport.core.XDocReportException;
import fr.opensagres.xdocreport.document.IXDocReport;
import fr.opensagres.xdocreport.document.registry.XDocReportRegistry;
import fr.opensagres.xdocreport.template.TemplateEngineKind;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/*

Merges data into a .docx template written with Velocity syntax
($KEY, #foreach(...) ... #end, $MathTool.add(...)); the work is done by XDocReport.

*/

public class TemplateToolDocx {

	public static void fillTemplate(String templateFileName, String targetFileName, Map<String, Object> data) throws IOException {
		XDocReportRegistry registry = XDocReportRegistry.getRegistry();
		IXDocReport report = null;
		try (InputStream in = new FileInputStream(templateFileName);
				OutputStream out = new FileOutputStream(targetFileName)) {
			report = registry.loadReport(in, TemplateEngineKind.Velocity, false);
			report.process(report.createContext(data), out);
		} catch (XDocReportException e) {
			throw new IOException(e);
		} finally {
			if (report != null)
				registry.unregisterReport(report);
		}
	}

	/**
	 * A file is a template when a template processor reads it: a .docx or a .dot file.
	 */
	public static boolean isTemplate(File file) {
		String name = file.getName().toLowerCase();
		return name.endsWith(".docx") || name.endsWith(".dot");
	}
}
