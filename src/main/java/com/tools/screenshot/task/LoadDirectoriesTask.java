/*
 * Searches external storage in the background for directories that contain images. If the
 * preference says the screenshot service is enabled, the service is switched off for the duration.
 * The preference is read once in the constructor. onPreExecute disables the service, and
 * onDirectoriesLoaded enables it again before the result goes to the listener; that result is null
 * if the search threw.
 */
package com.tools.screenshot.task;

import android.app.Activity;
import android.os.Environment;

import com.tools.screenshot.search.ImageSearcher;
import com.tools.screenshot.theme.ScreenshotUtils;
import app.resources.analytics.Analytics;
import app.resources.preferences.AppPreferences;

import java.io.File;
import java.util.LinkedList;

public class LoadDirectoriesTask extends ProgressTask {

	private boolean serviceEnabled;
	
	public LoadDirectoriesTask(Activity ctx) {
		super(ctx);
		
		AppPreferences sp = new AppPreferences(ctx);
		this.serviceEnabled = sp.getBoolean("PREF_SERVICE_ENABLED", false);
	}
	
	protected LinkedList loadDirectories(Void... params) {
		LinkedList directoriesList = null;
		
		try {
			File folder = Environment.getExternalStorageDirectory();
			ImageSearcher imageSearcher = new ImageSearcher(getContext(), folder);
			
			directoriesList = imageSearcher.getDirectoriesWithImages(getContext(), true);
		} catch (Exception err) {
			err.printStackTrace();
			Analytics.reportError(getContext(), "imageSearcher.getDirectoriesWithImages failed, error = " + err.toString(), true);
		}
		
		return directoriesList;
	}
	
	protected void onDirectoriesLoaded(LinkedList result) {
		// Re-enabling is guarded by the same flag read at construction, so a service that was off
		// is never turned on here.
		if (serviceEnabled) {
			ScreenshotUtils.setScreenshotServiceEnabled(getContext(), true, false, false, null);
		}
		
		super.onPostExecute(result);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return loadDirectories((Void[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onDirectoriesLoaded((LinkedList)result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (serviceEnabled) {
			ScreenshotUtils.setScreenshotServiceEnabled(getContext(), false, false, false, null);
		}
	}
}
