/*
 * Base for template processors that keeps the template file from construction and leaves merging
 * data into a target file, and both file extensions, to subclasses; showLegacyFields defaults to
 * false.
 */
package com.pellalix.util.template;

import java.io.File;
import java.util.Map;

public abstract class TemplateProcessor {
    private File templateFile = null;

    public TemplateProcessor(File templateFile) {
        setTemplateFile(templateFile);
    }

    public abstract File getMergedFile(String targetFileName, Map<String, Object> data, String encoding);
   
    public boolean showLegacyFields() {
        return false;
    }
    
    public abstract String getExtension();

    public abstract String getExtensionForMergedFile();

    public File getTemplateFile() {
        return templateFile;
    }

    public void setTemplateFile(File templateFile) {
        this.templateFile = templateFile;
    }
}
