package com.ralretra.core.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File helpers for plugin archives and folders.
 */
public class FileUtil {

	private FileUtil() {
	}

	/**
	 * Extracts every entry of the archive into the folder, creating it, and closes the archive.
	 */
	public static void unzip(ZipFile zipFile, File destination) throws IOException {
		try {
			File root = destination.getAbsoluteFile();
			root.mkdirs();
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(root, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
				} else {
					target.getParentFile().mkdirs();
					try (InputStream in = zipFile.getInputStream(entry)) {
						Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Copies a file, creating the parent folders of the target.
	 *
	 * @param overwrite whether an existing target is replaced; if not, an existing target is an error
	 */
	public static void copyFile(File source, File target, boolean overwrite) throws IOException {
		File parent = target.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		if (overwrite) {
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} else {
			Files.copy(source.toPath(), target.toPath());
		}
	}

	/**
	 * Deletes a folder with all it holds; a missing folder is no error.
	 */
	public static void deleteDirectory(File directory) {
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectory(child);
			}
		}
		directory.delete();
	}

	/**
	 * Marks a folder with all it holds for deletion when the JVM exits.
	 */
	public static void deleteDirectoryOnExit(File directory) {
		directory.deleteOnExit();
		File[] children = directory.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDirectoryOnExit(child);
			}
		}
	}
}
