// Stand-in for Google's analytics (com.google.android.gms.analytics), which no reachable registry
// serves: it keeps the screen views and events that the app hands it in the log; nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
	private static final String TAG = "Analytics";

	public void sendScreenView(String screenName) {
		Log.i(TAG, "screen " + screenName);
	}

	public void sendEvent(String category, String action, String label) {
		Log.i(TAG, "event " + category + "/" + action + "/" + label);
	}
}
