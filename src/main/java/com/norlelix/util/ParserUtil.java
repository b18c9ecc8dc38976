package com.norlelix.util;

import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.Attributes;

/**
 * Reading the attributes of the server's XML elements.
 */
public class ParserUtil {

	/** @return null when the element has no such attribute */
	public static String getAttributeValue(Attributes attributes, String name) {
		return attributes == null ? null : attributes.getValue(name);
	}

	public static String getName(Attributes attributes) {
		return getAttributeValue(attributes, "name");
	}

	public static String getUrl(Attributes attributes) {
		return getAttributeValue(attributes, "url");
	}

	/** An element with included="yes" holds the whole referenced resource. */
	public static boolean isIncluded(Attributes attributes) {
		return "yes".equals(getAttributeValue(attributes, "included"));
	}

	public static boolean isValidUrl(String url) {
		if (url == null) {
			return false;
		}
		try {
			new URL(url.trim());
			return true;
		} catch (MalformedURLException e) {
			return false;
		}
	}

	public static String stringBufferToString(StringBuffer buffer) {
		return buffer == null ? null : buffer.toString();
	}
}
