/*
 * Chooses a TemplateProcessor by file name: a name ending in ".docx" (case-sensitive) gets
 * ProcessorDocx, and every other name gets ProcessorText.
 */
package com.pellalix.util.template;

import com.pellalix.util.template.processors.ProcessorDocx;
import com.pellalix.util.template.processors.ProcessorText;

import java.io.File;

public class TemplateFactory {

    public static TemplateProcessor getInstance(File file) {
        if (file.getName().endsWith(".docx")) {
            return new ProcessorDocx(file);
        } else {
            return new ProcessorText(file);
        }
    }
}
