package com.norlelix.util;

/**
 * Waiting on a monitor that another thread notifies.
 */
public class SyncUtil {
	/** Longest wait for a read; it covers a notify that came before the wait. */
	private static final long READ_TIMEOUT = 60000;

	/**
	 * @return true when notified, false when the time ran out
	 */
	public static boolean wait(Object mutex, long timeout) {
		synchronized (mutex) {
			long start = System.currentTimeMillis();
			try {
				mutex.wait(timeout);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			return System.currentTimeMillis() - start < timeout;
		}
	}

	public static void waitRead(Object mutex) {
		wait(mutex, READ_TIMEOUT);
	}
}
