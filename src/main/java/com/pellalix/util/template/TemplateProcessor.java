package com.pellalix.util.template;

import java.io.File;
import java.util.Map;

public abstract class TemplateProcessor {
    private File templateFile = null;

    public TemplateProcessor(File templateFile) {
        setTemplateFile(templateFile);
    }

    public abstract File getMergedFile(String templateFileName, Map<String, Object> data, String targetFileName);
   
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
