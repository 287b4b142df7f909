/*
 * Flips the screenshot service: reads PREF_SERVICE_ENABLED, asks ScreenshotUtils for the opposite
 * state and passes itself as the listener, so onServiceStateChanged closes the activity once the
 * change is reported.
 */
package com.tools.screenshot.activities;

import android.app.Activity;
import android.os.Bundle;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.theme.ServiceStateListener;

/**
 * Opened by a tap on the home-screen widget: turns the screenshot service on or off and closes
 * once the state has changed. Without root, turning it on first shows the trigger steps.
 */
public class AppWidgetUpdateHandlerActivity extends Activity implements ServiceStateListener {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A missing stored value counts as off, so the first tap asks for on.
        boolean isEnabled = new AppPreferences(this).getBoolean("PREF_SERVICE_ENABLED", false);
        ScreenshotUtils.setScreenshotServiceEnabled(this, !isEnabled, true, true, this);
    }

    @Override
    public void onServiceStateChanged(boolean isEnabled) {
        // Closes whichever state was reached, on or off.
        finish();
    }
}
