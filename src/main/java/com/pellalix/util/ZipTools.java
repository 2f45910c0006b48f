package com.pellalix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips and unzips byte arrays, extracts zip files.
 */
public class ZipTools {

	/**
	 * Returns a zip archive holding the bytes as one entry named entryName.
	 */
	public static byte[] zipBytes(byte[] input, String entryName) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(bos)) {
			zos.putNextEntry(new ZipEntry(entryName));
			zos.write(input);
			zos.closeEntry();
		}
		return bos.toByteArray();
	}

	/**
	 * Returns the bytes of the first entry of the zip archive, null if it has no entry.
	 */
	public static byte[] unzipBytes(byte[] zipped) throws IOException {
		try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipped))) {
			if (zis.getNextEntry() == null)
				return null;
			return zis.readAllBytes();
		}
	}

	/**
	 * Extracts the zip file zipPath into the folder destDir.
	 * 
	 * @see Unzip#execute(String, String)
	 */
	public static void execute(String zipPath, String destDir) throws IOException {
		Unzip.execute(zipPath, destDir);
	}
}
