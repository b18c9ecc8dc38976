/*
 * Day arithmetic in the default time zone: createDay truncates a time to midnight, and the other
 * methods step between or compare such midnights.
 */
package com.norlelix.util;

import java.util.Calendar;
import java.util.Date;

public class CalendarUtil {

	/**
	 * @return the start of the given day, of today when day is null
	 */
	public static Calendar createDay(Date day) {
		Calendar result = Calendar.getInstance();
		if (day != null) {
			result.setTime(day);
		}
		result.set(Calendar.HOUR_OF_DAY, 0);
		result.set(Calendar.MINUTE, 0);
		result.set(Calendar.SECOND, 0);
		result.set(Calendar.MILLISECOND, 0);
		return result;
	}

	public static Calendar createNextDay(Calendar day) {
		Calendar result = createDay(day.getTime());
		result.add(Calendar.DAY_OF_MONTH, 1);
		return result;
	}

	public static boolean isYesterday(Calendar day) {
		Calendar yesterday = createDay(null);
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// Both sides are midnights built the same way, so any time of yesterday matches.
		return createDay(day.getTime()).equals(yesterday);
	}
}
