// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent (not served by any
// registry). Nothing is sent anywhere: events are only written to the log while debug mode is on.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	private static boolean debugMode = false;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** The SDK's automatic page-duration tracking; there is nothing to track here. */
	public static void openActivityDurationTrack(boolean open) {
	}

	/** The SDK fetches its online parameters here; there is no Umeng server. */
	public static void updateOnlineConfig(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
		if (debugMode) {
			Log.d(TAG, "event " + eventId);
		}
	}

	public static void onEvent(Context context, String eventId, String label) {
		if (debugMode) {
			Log.d(TAG, "event " + eventId + " " + label);
		}
	}
}
