/*
 * Merges a data map into a .docx template through TemplateToolDocx, writes the result to the
 * caller's target path and returns that path as a File.
 */
package com.pellalix.util.template.processors;

import com.pellalix.util.template.TemplateProcessor;
import com.pellalix.util.template.TemplateToolDocx;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

public class ProcessorDocx extends TemplateProcessor {

	public ProcessorDocx(File templateFile) {
		super(templateFile);
	}

	@Override
	public File getMergedFile(String _targetfile, Map<String, Object> data,
			String encoding) {

		// The template is passed as an absolute path. The encoding argument is not used on this
		// path.
		String _filename = getTemplateFile().getAbsolutePath();

		// Docs
		try {
			TemplateToolDocx.fillTemplate(_filename, _targetfile, data);
		} catch (IOException e) {
			// Wrapping the exception keeps getMergedFile free of checked exceptions, and the
			// original IOException stays available through getCause.
			throw new UncheckedIOException(e);
		}

		return new File(_targetfile);
	}

	@Override
	public String getExtension() {
		return ".docx";
	}

	@Override
	public String getExtensionForMergedFile() {
		return ".docx";
	}
}
