// Stand-in for Google Analytics' Tracker: records each hit it is sent in the log (tag "GA"); no network.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String screen) {
		hit("view " + screen);
	}

	public void sendEvent(String category, String action, String label, Long value) {
		hit("event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void sendTransaction(Transaction transaction) {
		hit("transaction " + transaction);
	}

	void hit(String text) {
		Log.i("GA", trackingId + " " + text);
	}
}
