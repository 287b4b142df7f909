/*
 * Sends screen views, events and errors to android.util.Log under one tag. The many event methods
 * are aliases: each ends in trackEvent(Context, String[]), which logs at info level, while
 * logEvent with a boolean and reportError end in logError, which logs at error level. Every method
 * takes a Context but writes only through Log.
 */
package app.resources.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for the analytics service, which is not rebuilt here: screens, events and errors are
 * written to the log under the tag "Analytics".
 */
public final class Analytics {

	private static final String TAG = "Analytics";

	private Analytics() {
	}

	public static void trackScreen(Context context, String screenName) {
		Log.i(TAG, "screen: " + screenName);
	}

	/**
	 * Writes the array in Arrays.toString form, so {"Crop", "done", null} logs as "event: [Crop,
	 * done, null]" and a null array logs "event: null".
	 */
	public static void trackEvent(Context context, String[] event) {
		Log.i(TAG, "event: " + Arrays.toString(event));
	}

	public static void trackEvent(Context context, String category, String action, String label) {
		trackEvent(context, new String[]{category, action, label});
	}

	public static void sendEvent(Context context, String category, String action, String label) {
		trackEvent(context, category, action, label);
	}

	public static void logEvent(Context context, String[] event) {
		trackEvent(context, event);
	}

	public static void logEvent(Context context, String event) {
		trackEvent(context, new String[]{event});
	}

	public static void logEvent(Context context, String category, String action, String label) {
		trackEvent(context, category, action, label);
	}

	/**
	 * fatal marks an error the app could not recover from.
	 */
	public static void logEvent(Context context, String message, boolean fatal) {
		logError(context, message, fatal);
	}

	public static void logError(Context context, String message, boolean fatal) {
		// fatal only picks the prefix; both kinds of error go out at error level.
		Log.e(TAG, (fatal ? "fatal error: " : "error: ") + message);
	}

	public static void reportError(Context context, String message, boolean fatal) {
		logError(context, message, fatal);
	}
}
