/*
 * Adapts the generic TaskCallback to CropFragment. onResult casts the Object result to Boolean and
 * passes it to onTaskFinished, which does not use the value, so the activity closes whether the
 * save succeeded or failed.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;

import com.tools.screenshot.task.TaskCallback;

/**
 * Clears the pending task and closes the activity once cropping finishes.
 */
class CropTaskCallback implements TaskCallback {
    final CropFragment fragment;
    final Activity activity;

    CropTaskCallback(CropFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        onTaskFinished((Boolean) result);
    }

    public void onTaskFinished(Boolean result) {
        fragment.cropTask = null;

        activity.finish();
    }
}
