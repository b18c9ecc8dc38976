package com.norlelix.util;

import java.io.File;

public class LocalStoreUtil {

	/**
	 * The folder that keeps this user's local data (the disk cache among it).
	 *
	 * @deprecated the path is fixed under the user's home folder
	 */
	@Deprecated
	public static String getLocalStorePath() {
		String path = System.getProperty("user.home") + File.separator + ".resourcefw";
		new File(path).mkdirs();
		return path;
	}
}
