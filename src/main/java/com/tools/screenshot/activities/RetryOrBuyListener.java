/*
 * One listener class serves both licence dialogs; the retry flag fixed at construction picks
 * between starting the licence check again and opening this app's store page.
 */
package com.tools.screenshot.activities;

import android.content.DialogInterface;

import app.resources.market.Market;

/**
 * The licence dialog's positive button: checks again in the retry dialog, else opens the store
 * page.
 */
class RetryOrBuyListener implements DialogInterface.OnClickListener {

    final LicenseCheck activity;
    final boolean retry;

    RetryOrBuyListener(LicenseCheck activity, boolean retry) {
        this.activity = activity;
        this.retry = retry;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (retry) {
            activity.startLicenseCheck();
        } else {
            // getPackageName is the running app's own package, so the store opens on this app.
            Market.openMarket(activity, activity.getPackageName());
        }
    }
}
