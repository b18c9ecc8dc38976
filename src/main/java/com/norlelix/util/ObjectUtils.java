/*
 * Static helpers for null-tolerant equality, stack-trace text, exception unwrapping and turning
 * identifiers into labels.
 */
package com.norlelix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ObjectUtils {

	public static boolean safeEquals(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	public static String throwableToString(Throwable t) {
		StringWriter out = new StringWriter();
		t.printStackTrace(new PrintWriter(out));
		return out.toString();
	}

	/**
	 * Strips the RuntimeException wrappers that only carry a cause.
	 */
	public static Throwable unwrapThrowable(Throwable t) {
		// Only the exact class RuntimeException is stripped; a subclass, or a wrapper without a
		// cause, stops the loop.
		while (t.getClass() == RuntimeException.class && t.getCause() != null) {
			t = t.getCause();
		}
		return t;
	}

	/**
	 * "delivery_time" gives "Delivery time".
	 */
	public static String humanize(String name) {
		// Only the first letter is raised: "order_id" gives "Order id", and blank input gives "".
		String text = name.replace('_', ' ').trim();
		if (text.length() == 0) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
