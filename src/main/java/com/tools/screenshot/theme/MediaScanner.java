/*
 * Asks the system media scanner to index one file path.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.media.MediaScannerConnection;

final class MediaScanner {

	private MediaScanner() {
	}

	/**
	 * Has the media store pick up the file, so galleries show it.
	 */
	static void scanFile(Context context, String path) {
		// Null MIME types let the scanner infer the type from the file extension, and with a null
		// callback no completion notice comes back.
		MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
	}
}
