/*
 * Static helpers over java.nio and java.io file calls. ensureDirectoryExists also creates missing
 * parent folders and does nothing when the folder is already there.
 */
package com.norlelix.util;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileSystem {

	/** Reads a UTF-8 file. */
	public static String fileToString(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static void ensureDirectoryExists(String path) {
		new File(path).mkdirs();
	}
}
