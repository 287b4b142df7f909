/*
 * Posted work that opens the effects drawer from the start edge, unless the activity is finishing
 * by the time it runs.
 */
package com.tools.screenshot.activities;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.tools.screenshot.R;

/**
 * Opens the drawer with the list of effects.
 */
class ShowEffectsRunnable implements Runnable {

    final EffectsShowcaseActivity activity;

    ShowEffectsRunnable(EffectsShowcaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The check matters because a posted runnable can run after the user has left the screen.
        if (!activity.isFinishing()) {
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        }
    }
}
