package com.norlelix.resourcefw.test.demo;

import com.norlelix.util.LogUtil;

/**
 * Log4j is configured externally through log4j.properties file
 */
public class Log4jDemo {

	/**
	 * Entry point
	 * 
	 * @param args
	 */
	public static void main(String[] args) {

		// Logger is initialized with instance name. It is used in log message
		LogUtil.initialize("demo");

		// This is printed if the configured level allows info messages
		LogUtil.info("Demo entry");

		// This way exceptions can be logged
		LogUtil.error("Exception", new OutOfMemoryError("Demo stacktrace"));

		// This way fatal errors are printed
		LogUtil.fatal("This way fatal errors are printed");
	}
}
