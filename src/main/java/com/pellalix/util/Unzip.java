package com.pellalix.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip archive into a folder.
 */
public class Unzip {

	/**
	 * Extracts every entry of the archive zipPath into the folder destDir,
	 * keeping the entries' folders.
	 */
	public static void execute(String zipPath, String destDir) throws IOException {
		Path dest = new File(destDir).toPath().toAbsolutePath().normalize();
		try (ZipInputStream in = new ZipInputStream(Files.newInputStream(new File(zipPath).toPath()))) {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				Path target = dest.resolve(entry.getName()).normalize();
				if (!target.startsWith(dest))
					throw new IOException("Entry outside the target folder: " + entry.getName());
				if (entry.isDirectory()) {
					Files.createDirectories(target);
				} else {
					Files.createDirectories(target.getParent());
					Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
