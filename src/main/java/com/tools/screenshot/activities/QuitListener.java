package com.tools.screenshot.activities;

import android.content.DialogInterface;

/**
 * The licence dialog's quit button.
 */
class QuitListener implements DialogInterface.OnClickListener {

    final LicenseCheck activity;

    QuitListener(LicenseCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
