package com.norlelix.util;

import junit.framework.Assert;

/**
 * Assertions for the tests and the test transports.
 */
public class JUnitUtil {

	public static void assertEquals(String message, Object expected, Object actual) {
		Assert.assertEquals(message, expected, actual);
	}

	/** null and "" count as equal. */
	public static void assertEqualsOrBothEmpty(String expected, String actual) {
		if (!isEmpty(expected) || !isEmpty(actual)) {
			Assert.assertEquals(expected, actual);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
