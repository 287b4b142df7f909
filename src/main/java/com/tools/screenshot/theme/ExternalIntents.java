/*
 * Opens a URL by passing a VIEW intent for it to the system chooser.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class ExternalIntents {

	private ExternalIntents() {
	}

	/**
	 * Lets the user choose the app that opens the address.
	 */
	public static void openUrl(Context context, String url, String title) {
		// Wrapping the intent in createChooser shows the picker every time, even when a default
		// browser is set, and title is shown as its heading.
		context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), title));
	}
}
