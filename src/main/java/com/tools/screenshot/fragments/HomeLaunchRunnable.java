package com.tools.screenshot.fragments;

import android.app.Activity;
import android.content.Intent;

import com.tools.screenshot.activities.HomeActivity;

/**
 * Runs after the settings host has finished. It starts a new HomeActivity through the captured
 * activity's application, as the fragment is detached by then.
 */
class HomeLaunchRunnable implements Runnable {

    final SettingsFragment outer;
    final Activity activity;

    HomeLaunchRunnable(SettingsFragment settingsfragment, Activity activity1) {
        outer = settingsfragment;
        activity = activity1;
    }

    public void run() {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.addFlags(0x10000000);
        activity.getApplicationContext().startActivity(intent);
    }
}
