package com.tools.screenshot.fragments;

import android.app.Activity;
import android.content.Intent;

import com.tools.screenshot.activities.HomeActivity;

/**
 * Runs after the settings host has finished. It starts a new HomeActivity through the captured
 * activity's application, as the fragment is detached by then.
 */
class HomeLaunchRunnable implements Runnable {

    final SettingsFragment fragment;
    final Activity activity;

    HomeLaunchRunnable(SettingsFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    public void run() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.getApplicationContext().startActivity(intent);
    }
}
