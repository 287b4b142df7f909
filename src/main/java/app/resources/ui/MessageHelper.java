/*
 * Shows toasts: show and showSuccess use the short duration and showError the long one, so success
 * and plain messages look the same.
 */
package app.resources.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user as toasts; errors stay on screen longer.
 */
public final class MessageHelper {

	private MessageHelper() {
	}

	public static void show(Context context, String message) {
		// Toasts need a thread with a Looper, normally the main thread.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showSuccess(Context context, String message) {
		show(context, message);
	}

	public static void showError(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
