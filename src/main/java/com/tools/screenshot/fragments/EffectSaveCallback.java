/*
 * Receives the output of the save task started by EffectsFragment, clears that fragment's saveTask
 * so another save can start, and finishes the activity.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;

import com.tools.screenshot.task.TaskCallback;

class EffectSaveCallback implements TaskCallback {

    final EffectsFragment fragment;
    final Activity activity;

    EffectSaveCallback(EffectsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(Object output) {
        // The output is cast to Boolean, so any other output type throws ClassCastException here.
        onSaveFinished((Boolean) output);
    }

    public void onSaveFinished(Boolean result) {
        fragment.saveTask = null;
        activity.finish();
    }

}
