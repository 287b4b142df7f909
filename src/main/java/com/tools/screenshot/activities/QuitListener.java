/*
 * Same finish behaviour as ExitConfirmListener, typed to take only a LicenseCheck.
 */
package com.tools.screenshot.activities;

/**
 * The licence dialog's quit button: closes the activity.
 */
class QuitListener extends ExitConfirmListener {

    QuitListener(LicenseCheck activity) {
        super(activity);
    }
}
