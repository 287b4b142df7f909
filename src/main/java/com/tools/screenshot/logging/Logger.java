/*
 * A thin wrapper over android.util.Log that fixes the tag at construction. log is an alias for
 * info, and logError writes to the Android log and also sends a one-line summary to Analytics.
 */
package com.tools.screenshot.logging;

import android.content.Context;
import android.util.Log;

import app.resources.analytics.Analytics;

/**
 * Writes to the Android log under one tag.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void log(String message) {
        info(message);
    }

    public void warning(String message) {
        Log.w(tag, message);
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    /**
     * Logs the error with its stack trace and reports it to Analytics.
     */
    public void logError(Context context, String message, Throwable error, boolean fatal) {
        Log.e(tag, message, error);
        // The summary reads "tag: message: error" with the Throwable's toString, while the stack
        // trace goes only to the local log.
        Analytics.logError(context, tag + ": " + message + ": " + error, fatal);
    }
}
