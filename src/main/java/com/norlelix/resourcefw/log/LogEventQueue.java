/*
 * Buffers log4j events with the time each one was queued, and turns them into software error
 * creations. Consecutive equal events collapse into one creation whose message carries a
 * repetition count. queueEvent drops null, level-less and debug events, and any whose message
 * mentions software_error. fetchCompleteEvents holds back a trailing run, because more repeats may
 * still arrive; fetchAllEvents drains everything. Every fetched event is removed from the queue,
 * and the public methods are synchronized on the instance.
 */
package com.norlelix.resourcefw.log;

import com.norlelix.resourcefw.asyncresources.IShop;
import com.norlelix.resourcefw.creation.ISoftwareErrorCreation;
import com.norlelix.resourcefw.service.ResourceService;
import com.norlelix.util.ApplicationSettings;
import com.norlelix.util.ObjectUtils;
import com.norlelix.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;

public class LogEventQueue {
	/**
	 * Static and filled lazily by the first levelToString call; levels not in it fall back to
	 * Level.toString().
	 */
	private static Map<Level, String> levelMap = new HashMap<Level, String>();
	
	/**
	 * The Date is taken when the event is queued and becomes the creation's createdAt.
	 */
	private List<Pair<LoggingEvent, Date>> queue = new ArrayList<Pair<LoggingEvent, Date>>();
	
	public synchronized void queueEvent(LoggingEvent event) {
		if (!ignore(event)) {
			this.queue.add(new Pair<LoggingEvent, Date>(event, new Date()));
		}
	}

	public synchronized List<ISoftwareErrorCreation> fetchCompleteEvents() {
		// Trace: for A,B,B,B the loop moves i from 3 to 1 and stops at B≠A, so only A is fetched.
		// For A,B, i stays 1 and only A is fetched. The last event is therefore always held back,
		// together with any equal events directly before it. A queue of one or zero events yields
		// nothing.
		int i = queue.size() - 1;
		
		//try to find partial events at the end of the queue
		while (i > 0 && eventsEqual(queue.get(i).getFirst(), queue.get(i - 1).getFirst())) {
			i--;
		}
		
		return fetchTillIndex(i);
	}
	
	public synchronized List<ISoftwareErrorCreation> fetchAllEvents() {
		return fetchTillIndex(queue.size());
	}
		
	private synchronized List<ISoftwareErrorCreation> fetchTillIndex(int index) {
		List<ISoftwareErrorCreation> result = new ArrayList<ISoftwareErrorCreation>();
		
		// A LinkedHashMap keeps runs in order of first appearance. Each key is the first pair of
		// its run, so the reported date is the run's earliest.
		Map<Pair<LoggingEvent, Date>, Integer> uniqueEvents = new LinkedHashMap<Pair<LoggingEvent, Date>, Integer>();

		List<Pair<LoggingEvent, Date>> consumed = new ArrayList<Pair<LoggingEvent, Date>>();

		Pair<LoggingEvent, Date> matcher = null;
		// Bounded by both index and the queue size, so fetchAllEvents can pass queue.size()
		// directly.
		for (int i = 0; i < index && i < queue.size(); i++) {
			Pair<LoggingEvent, Date> current = queue.get(i);
			int repetitions = 1;
			
			// Runs are consecutive only: each event is compared with the first event of the
			// current run, so A,A,A,B gives A with a count of 3 and B with a count of 1.
			if ((matcher != null) && eventsEqual(current.getFirst(), matcher.getFirst())) {
				repetitions = uniqueEvents.get(matcher) + 1;
			} else {
				matcher = current;
			}
			uniqueEvents.put(matcher, repetitions);
			consumed.add(current);
		}
	
		
		for (Pair<LoggingEvent, Date> key : uniqueEvents.keySet()) {
			result.add(eventToError(key.getFirst(), key.getSecond(), uniqueEvents.get(key)));
		}
		
		queue.removeAll(consumed);
		
		return result;
	}
	
	/**
	 * Two events are equal when they have the same Level instance and equal messages. Their
	 * throwable information must also match: both lack it, both lack a throwable, or both have
	 * stack traces of the same length with equal elements. Throwable class and message are not
	 * compared.
	 */
	private boolean eventsEqual(LoggingEvent event1, LoggingEvent event2) {
		if ((event1 == null) || (event2 == null)) {
			if ((event1 == null) && (event2 == null)) {
				return true;
			} else {
				return false;
			}
		} else {
			if (event1.getLevel() != event2.getLevel()) {
				return false;
			} else if (!ObjectUtils.safeEquals(event1.getMessage(), event2.getMessage())) {
				return false;
			} else if ((event1.getThrowableInformation() != null) && (event2.getThrowableInformation() != null)) {
				Throwable throwable1 = event1.getThrowableInformation().getThrowable();
				Throwable throwable2 = event2.getThrowableInformation().getThrowable();
				
				if ((throwable1 != null) && (throwable2 != null)) {
					if (throwable1.getStackTrace().length != throwable2.getStackTrace().length) {
						return false;
					} else {
						for (int i = 0; i < throwable1.getStackTrace().length; i++) {
							StackTraceElement element1 = throwable1.getStackTrace()[i];
							StackTraceElement element2 = throwable2.getStackTrace()[i];
							
							if (!element1.equals(element2)) {
								return false;
							}
						}
						
						return true;
					}
				} else {
					if ((throwable1 == null) && (throwable2 == null)) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				if ((event1.getThrowableInformation() == null) && (event2.getThrowableInformation() == null)) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	private ISoftwareErrorCreation eventToError(LoggingEvent event, Date date, int times) {
		// A null from the service is returned as is, and fetchTillIndex adds it to the result
		// list.
		ISoftwareErrorCreation creation = ResourceService.getInstance().createSoftwareErorData();
		
		if (creation != null) {
			creation.setCreatedAt(date);
			
			// The message must be a String or the cast fails. A run of three gets the suffix " (3
			// times)".
			String message = (String)event.getMessage(); 
			if (times > 1) {
				message += " (" + times + " times)";
			}
			creation.setErrorMessage(message);
			creation.setShopLogin(getShopShortName());
			creation.setSoftwareVersion(ApplicationSettings.getRevisionName());
			
			if (event.getThrowableInformation() != null) {
				Throwable error = event.getThrowableInformation().getThrowable();
				
				creation.setExceptionClass(error.getClass().getName());
				creation.setStackTrace(ObjectUtils.throwableToString(error));
			}

			creation.setSeverity(levelToString(event.getLevel()));
			creation.setEnvironment(getEnvironment());
		}
		
		return creation;
	}
	
	private boolean ignore(LoggingEvent event) {
		if ((event == null) || (event.getLevel() == null)) {
			return true;
		}
		
		//skip messages about software errors themselves
		if (event.getMessage() != null) {
			if (event.getMessage().toString().contains("software_error")) {
				return true;
			}
		}
		
		// Debug is caught both by Level identity and by level name, ignoring case.
		return ((event.getLevel() == Level.DEBUG) || ("DEBUG".equalsIgnoreCase(event.getLevel().toString())));
	}
	
	private String getShopShortName() {
		IShop shop = ResourceService.getInstance().getRootShop();
		if (shop == null) {
			return "Not logged in yet";
		} else {
			return shop.getShortName();
		}
	}
	
	private String levelToString(Level level) {
		if (levelMap.size() == 0) {
			initLevelMap();
		}
		
		String result = levelMap.get(level);
		if (result == null) {
			result = level.toString();
		}

		return result;
	}
	
	private static void initLevelMap() {
		levelMap.put(Level.DEBUG, "debug");
		levelMap.put(Level.INFO, "info");
		levelMap.put(Level.WARN, "warn");
		levelMap.put(Level.ERROR, "error");
		levelMap.put(Level.FATAL, "fatal");
	}

	/**
	 * Builds lines such as "os.name: value" for each property that is set, then strips the
	 * trailing newlines.
	 */
	private static String getEnvironment() {
		StringBuffer result = new StringBuffer();
		
		for (String varName : new String[] {"os.arch", "os.name", "os.version", "java.runtime.version", "java.specification.version"} ) {
			String property = System.getProperty(varName);
			
			if (property != null) {
				result.append(varName);
				result.append(": ");
				result.append(property);
				result.append("\n");
			}
		}
		
		return result.toString().replaceAll("\\n+$", "");
	}
}
