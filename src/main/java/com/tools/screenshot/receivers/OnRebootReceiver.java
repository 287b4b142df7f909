/*
 * Turns the screenshot service back on through ScreenshotUtils whenever a broadcast arrives, but
 * only if the auto-start preference is set, which defaults to off.
 */
package com.tools.screenshot.receivers;

import app.resources.preferences.AppPreferences;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tools.screenshot.theme.ScreenshotUtils;

public class OnRebootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences appPreferences = new AppPreferences(context);
        if (appPreferences.getBoolean("PREF_AUTO_START_ON_BOOT", false)) {
            ScreenshotUtils.setScreenshotServiceEnabled(context, true, false, false, null);
        }
    }

}
