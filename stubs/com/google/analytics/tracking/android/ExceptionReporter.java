// Stand-in for Google Analytics' ExceptionReporter: reports an uncaught exception to the tracker as a hit,
// then hands it on to the handler it wraps.
package com.google.analytics.tracking.android;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {
	private final Tracker tracker;
	private final Thread.UncaughtExceptionHandler next;

	/**
	 * Manager and context go unused here, unlike in the library.
	 */
	public ExceptionReporter(Tracker tracker, GAServiceManager manager, Thread.UncaughtExceptionHandler next, Context context) {
		this.tracker = tracker;
		this.next = next;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		tracker.hit("exception " + thread.getName() + " " + e);
		if (next != null) next.uncaughtException(thread, e);
	}
}
