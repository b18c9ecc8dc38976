package com.norlelix.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
	/** The server's form of a period bound in a query; it needs no URL encoding. */
	private static final String QUERY_FORMAT = "yyyyMMdd'_'HH";

	public static String formatDateInGMT(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(QUERY_FORMAT);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}
}
