package com.norlelix.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a task once its time is up, unless stopped before.
 */
public class TimeoutRunner {
	private final Timer timer = new Timer(true);

	public TimeoutRunner(Runnable task, long timeout) {
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				task.run();
			}
		}, timeout);
	}

	public void stop() {
		timer.cancel();
	}
}
