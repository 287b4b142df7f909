/*
 * Ends the licence check on screen: the progress dialog is dismissed first, then a licensed result
 * calls openHome and any other result opens managed dialog 0.
 */
package com.tools.screenshot.activities;

/**
 * On the main thread: opens Home when licensed, else shows the unlicensed dialog.
 */
class ShowResultRunnable implements Runnable {

    final LicenseCheck activity;
    final boolean licensed;

    ShowResultRunnable(LicenseCheck activity, boolean licensed) {
        this.activity = activity;
        this.licensed = licensed;
    }

    @Override
    public void run() {
        activity.progressDialog.dismiss();
        if (licensed) {
            activity.openHome();
        } else {
            activity.showDialog(0);
        }
    }
}
