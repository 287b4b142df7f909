/*
 * Posted work that shows the saved message; the preference is read on every run, so a change
 * applies to the next screenshot, and with no stored value nothing is shown.
 */
package com.tools.screenshot.theme;

import android.content.Context;

import app.resources.preferences.AppPreferences;
import app.resources.ui.MessageHelper;

import com.tools.screenshot.R;

/**
 * Tells the user, on the main thread, that a screenshot was saved, when PREF_DISPLAY_TOAST is on.
 */
class MainThreadRunnable implements Runnable {

	final Context context;

	MainThreadRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		if (new AppPreferences(context).getBoolean("PREF_DISPLAY_TOAST", false)) {
			// The "!" is added here in code, after the resource text.
			MessageHelper.show(context, context.getString(R.string.screenshot_saved) + "!");
		}
	}
}
