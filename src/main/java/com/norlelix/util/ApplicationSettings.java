package com.norlelix.util;

public class ApplicationSettings {

	/**
	 * The version the client reports to the server: the jar's implementation version, else
	 * "development". It goes into a URL unencoded.
	 */
	public static String getRevisionName() {
		String version = ApplicationSettings.class.getPackage().getImplementationVersion();
		return version == null ? "development" : version.replaceAll("[^A-Za-z0-9._-]", "_");
	}
}
