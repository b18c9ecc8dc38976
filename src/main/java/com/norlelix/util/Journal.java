package com.norlelix.util;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The transport journal: every line written to it goes to the given stream behind a time stamp.
 */
public class Journal {
	private static PrintStream journal;

	public static synchronized PrintStream initialize(final PrintStream out) {
		if (journal == null) {
			journal = new PrintStream(new OutputStream() {
				private boolean lineStart = true;

				@Override
				public void write(int b) {
					if (lineStart) {
						out.print(new SimpleDateFormat("HH:mm:ss.SSS ").format(new Date()));
					}
					out.write(b);
					lineStart = b == '\n';
				}
			}, true);
		}
		return journal;
	}
}
