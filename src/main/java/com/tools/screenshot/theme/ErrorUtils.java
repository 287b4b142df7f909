/*
 * Turns an exception into log text with Log.getStackTraceString, which also includes the chained
 * causes.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.util.Log;

public final class ErrorUtils {

	private ErrorUtils() {
	}

	/**
	 * The error with its stack trace, for the error log.
	 */
	public static String getErrorMessage(Context context, Exception error) {
		return Log.getStackTraceString(error);
	}
}
