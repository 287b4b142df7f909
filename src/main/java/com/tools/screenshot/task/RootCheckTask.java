/*
 * Checks in the background whether the device is rooted, stores the answer under the
 * PREF_IS_DEV_ROOTED preference on the UI thread, then passes it to the listener.
 */
package com.tools.screenshot.task;

import android.app.Activity;

import com.tools.screenshot.theme.ScreenshotUtils;
import app.resources.preferences.AppPreferences;

public class RootCheckTask extends ProgressTask {

	private Activity activity;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public RootCheckTask(Activity ctx) {
		super(ctx);
		
		// The activity is kept alongside the base context so the background step can reach its
		// Application.
		this.activity = ctx;
	}
	
	protected Boolean checkRoot(Void... params) {
		return ScreenshotUtils.isDeviceRooted(activity.getApplication());
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return checkRoot((Void[])params);
	}
	
	protected void onRootChecked(Boolean rooted) {
		AppPreferences sp = new AppPreferences(getContext());
		sp.putBoolean("PREF_IS_DEV_ROOTED", rooted.booleanValue());
		
		super.onPostExecute(rooted);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onRootChecked((Boolean)result);
	}
}
