/*
 * Receives the licence checker's callbacks and turns them into calls on LicenseCheck, dropping
 * every answer once the activity is finishing so no dialog opens over a closing screen.
 */
package com.tools.screenshot.activities;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * Hands the licence server's answer to LicenseCheck: licensed opens Home, refused shows the
 * unlicensed dialog, and a retry answer or an error shows the retry dialog.
 */
class LicenseCallbackPolicy implements LicenseCheckerCallback {

    final LicenseCheck activity;

    LicenseCallbackPolicy(LicenseCheck activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        if (!activity.isFinishing()) {
            activity.showLicenseResult(true);
        }
    }

    @Override
    public void dontAllow(int reason) {
        if (activity.isFinishing()) {
            return;
        }
        // RETRY means the server gave no firm answer, so the user gets a retry instead of the
        // unlicensed dialog.
        if (reason == Policy.RETRY) {
            activity.showErrorDialog();
        } else {
            activity.showLicenseResult(false);
        }
    }

    @Override
    public void applicationError(int errorCode) {
        if (!activity.isFinishing()) {
            activity.showErrorDialog();
        }
    }
}
