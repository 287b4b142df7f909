/*
 * Dialog button listener that finishes the given activity whichever button it is attached to,
 * since which is ignored.
 */
package com.tools.screenshot.activities;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the activity once the user confirms leaving it.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {

    final Activity activity;

    ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
