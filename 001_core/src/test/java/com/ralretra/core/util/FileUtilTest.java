/*
 * Exercises unzip, copyFile and deleteDirectory in a temporary folder, using a small archive with
 * one empty folder and one file.
 */
package com.ralretra.core.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilTest {

	@TempDir
	Path dir;

	@Test
	void unzipCopyAndDelete() throws Exception {
		File archive = dir.resolve("a.zip").toFile();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(archive))) {
			out.putNextEntry(new ZipEntry("empty/"));
			out.putNextEntry(new ZipEntry("lib/x.txt"));
			out.write("x".getBytes());
		}
		File target = dir.resolve("out/deep").toFile();
		ZipFile zip = new ZipFile(archive);
		FileUtil.unzip(zip, target);
		assertTrue(new File(target, "empty").isDirectory());
		assertArrayEquals("x".getBytes(), Files.readAllBytes(new File(target, "lib/x.txt").toPath()));
		// unzip closes the archive, so any further use of it throws IllegalStateException.
		assertThrows(IllegalStateException.class, zip::size);

		File copy = dir.resolve("copy/a.zip").toFile();
		FileUtil.copyFile(archive, copy, false);
		assertTrue(copy.isFile());
		// Without overwrite an existing target is an error, raised here as an IOException.
		assertThrows(IOException.class, () -> FileUtil.copyFile(archive, copy, false));

		FileUtil.deleteDirectory(dir.resolve("out").toFile());
		assertFalse(dir.resolve("out").toFile().exists());
		// A folder that does not exist is deleted without any exception.
		FileUtil.deleteDirectory(dir.resolve("missing").toFile());
	}
}
