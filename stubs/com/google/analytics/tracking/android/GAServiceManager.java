// Stand-in for Google Analytics' GAServiceManager: only getInstance(), which B16KB hands to ExceptionReporter.
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();

	private GAServiceManager() {
	}

	public static GAServiceManager getInstance() {
		return instance;
	}
}
