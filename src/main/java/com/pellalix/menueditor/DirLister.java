package com.pellalix.menueditor;

import java.io.File;
import java.io.IOException;

/**
 * 
 * Class to get a list of files in a directory
 * 
 */
class DirLister
{
    public File[] listDirectory(File dir) throws IOException {
        // Not being a directory is reported as IOException; listFiles can still return null on an
        // I/O error.
        if (!dir.isDirectory()) {
            throw new IOException("\nNo such directory --> " + dir.getName());
        }

        File[] files = dir.listFiles();
        return files;
    }
}
