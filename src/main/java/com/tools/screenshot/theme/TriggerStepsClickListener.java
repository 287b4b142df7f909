/*
 * Carries the context, state listener and toast choice from whoever builds the dialog to
 * ScreenshotUtils.setScreenshotServiceEnabled, which is called when the button is pressed.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.content.DialogInterface;

/**
 * OK on the trigger steps dialog: starts the service without root, with the status toast when
 * showStatusToast.
 */
class TriggerStepsClickListener implements DialogInterface.OnClickListener {

	final Context context;
	final ServiceStateListener listener;
	final boolean showStatusToast;

	TriggerStepsClickListener(Context context, ServiceStateListener listener, boolean showStatusToast) {
		this.context = context;
		this.listener = listener;
		this.showStatusToast = showStatusToast;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored, so any dialog button given this listener enables the service the same
		// way.
		ScreenshotUtils.setScreenshotServiceEnabled(context, true, false, showStatusToast, listener);
	}
}
