/*
 * Dismisses the licence progress dialog before opening managed dialog 1, so the two never show
 * together.
 */
package com.tools.screenshot.activities;

/**
 * On the main thread: shows the retry dialog.
 */
class ShowErrorRunnable implements Runnable {

    final LicenseCheck activity;

    ShowErrorRunnable(LicenseCheck activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        activity.showDialog(1);
    }
}
