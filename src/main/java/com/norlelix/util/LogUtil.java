package com.norlelix.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Logging through log4j 1.2, configured by log4j.properties when there is one, else on the
 * console. The instance name is the logger's name, so the layout can show it. Appenders given to
 * initialize receive every event of that logger; a second initialize replaces them.
 */
public class LogUtil {
	private static Logger logger = Logger.getLogger("resourcefw");
	private static List<Appender> appenders = new ArrayList<Appender>();

	static {
		if (!Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
			BasicConfigurator.configure();
		}
	}

	public static void initialize(String instanceName) {
		initialize(instanceName, new Appender[0]);
	}

	public static synchronized void initialize(String instanceName, Appender[] given) {
		for (Appender appender : appenders) {
			logger.removeAppender(appender);
		}
		appenders.clear();
		logger = Logger.getLogger(instanceName);
		for (Appender appender : given) {
			logger.addAppender(appender);
			appenders.add(appender);
		}
	}

	public static void info(String message) {
		logger.info(message);
	}

	public static void error(String message) {
		logger.error(message);
	}

	public static void error(String message, Throwable t) {
		logger.error(message, t);
	}

	public static void fatal(String message) {
		logger.fatal(message);
	}
}
