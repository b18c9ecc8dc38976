package com.norlelix.util;

/**
 * Settings of the model library, read by the service, the checkers and the transport access.
 * Programs and tests change them before the service is created.
 */
public class ModelParameters {
	/** On in tests and demos: no SWT display, no bundle, no order checkers. */
	public static boolean testRun = false;
	/** Logs transport traffic through a Journal on standard output. */
	public static boolean journalOn = false;
	/** Logs transport traffic on standard output. */
	public static boolean transportLogOn = false;
	/** Records every transport call as a test scenario. */
	public static boolean saveTransactions = false;
	public static boolean consoleLog = false;
	public static boolean sendLogsToServer = true;
	public static boolean lauchShadowRunner = true;
	/** Seconds between two polls of the order checkers. */
	public static int ordersPollingInterval = 60;
	public static int corePoolSize = 4;
	public static int maxPoolSize = 8;
	/** Seconds an idle pool thread above the core size is kept. */
	public static long keepAliveTime = 60;
	public static boolean useThreadPool = true;
	/** Seconds a call may take before the connection listeners hear of a lost connection. */
	public static int connectionWarningTimeout = 30;
	/** Folder under which recorded scenarios are written; empty means the working directory. */
	public static String saveProductsTestPath = "";
}
