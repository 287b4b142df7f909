/*
 * Single callback for a task's outcome; the result arrives untyped, so the receiver casts it.
 */
package com.tools.screenshot.task;

/**
 * Receives a ProgressTask's result on the main thread.
 */
public interface TaskCallback {

    void onResult(Object result);
}
