/*
 * Short-lived screen with no layout that acts on its launch action and then always finishes. An
 * action equal to the localized open string opens HomeActivity in a new task, and one equal to the
 * stop string turns the screenshot service off. Any other or missing action schedules an immediate
 * capture and logs an analytics event.
 */
package com.tools.screenshot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.resources.analytics.Analytics;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.ScreenshotUtils;

public class ScreenshotNotificationRequestActivity extends Activity {
	private void stopCaptureService() {
		ScreenshotUtils.setScreenshotServiceEnabled(this, false, false, true, null);
	}
	
	private void openHome() {
		final Intent intent = new Intent(ScreenshotNotificationRequestActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	/**
	 * Returns true only when one of the two known actions ran. A null intent, a null or empty
	 * action or an unknown action returns false, which onCreate treats as a capture request.
	 */
	private boolean handleIntentAction() {
		Intent intent = getIntent();
		if (intent != null) {
			String action = intent.getAction();
			if (action != null && !action.isEmpty()) {
				if (action.equals(getString(R.string.open))) {
					openHome();
					return true;
				} else if (action.equals(getString(R.string.stop))) {
					stopCaptureService();
					return true;
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (!handleIntentAction()) {
			// Uses delay 0 and the application context, so the capture does not depend on this
			// activity, which finishes right after.
			new ScreenshotUtils().scheduleDelayedCapture(getApplication(), 0);
			Analytics.trackEvent(this, new String[]{"Overlay Service", "Capture Notification Cicked"});
		}
		
		finish();
	}
	
}
