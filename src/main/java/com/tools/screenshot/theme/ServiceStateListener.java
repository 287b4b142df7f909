/*
 * Receives the service's enabled state as a boolean; TriggerStepsClickListener passes one on to
 * ScreenshotUtils.setScreenshotServiceEnabled.
 */
package com.tools.screenshot.theme;

public interface ServiceStateListener {

	void onServiceStateChanged(boolean isEnabled);
}
