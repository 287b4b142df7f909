/*
 * Background thread that passes a saved screenshot's path and the capture activity's application
 * to ScreenshotUtils.processSavedScreenshot.
 */
package com.tools.screenshot.activities;

import com.tools.screenshot.theme.ScreenshotUtils;

class ScanThread extends Thread {

	private final String path;
	private final CaptureImageListener listener;
	
	ScanThread(CaptureImageListener imageListener, String storePathStr) {
		listener = imageListener;
		path = storePathStr;
	}
	
	public void run() {
		ScreenshotUtils.processSavedScreenshot(listener.capture.getApplication(), path);
	}
		
}
