/*
 * Merges a data map into a text-based template through TemplateToolText, using the caller's
 * encoding, and returns the target path as a File. Templates are expected with the .dot extension
 * and merged output is named .doc.
 */
package com.pellalix.util.template.processors;

import com.pellalix.util.template.TemplateProcessor;
import com.pellalix.util.template.TemplateToolText;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public class ProcessorText extends TemplateProcessor {

	public ProcessorText(File templateFile) {
		super(templateFile);
	}

	@Override
	public File getMergedFile(String _targetfile, Map<String, Object> data,
			String encoding) {
		String _filename = getTemplateFile().getAbsolutePath();

		// TEXT
		try {
			// Argument order differs from the docx tool: the data map comes before the target
			// path, and the encoding is passed last.
			TemplateToolText.fillTemplate(_filename, data, _targetfile,
					encoding);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}

		return new File(_targetfile);
	}

	@Override
	public boolean showLegacyFields() {
		return true;
	}

	@Override
	public String getExtension() {
		return ".dot";
	}

	@Override
	public String getExtensionForMergedFile() {
		return ".doc";
	}
}
