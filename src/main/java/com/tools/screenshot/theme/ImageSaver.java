/*
 * Writes bitmaps to disk and sends image URIs to other apps through the system chooser.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tools.screenshot.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class ImageSaver {

	private ImageSaver() {
	}

	/**
	 * Writes the bitmap to path in the given format, creating the folders on the way; without a
	 * bitmap no file is made.
	 */
	public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) throws IOException {
		// A missing bitmap is reported as an IOException, so callers handle it like any other
		// write failure, and it is raised before any folder or file is made.
		if (bitmap == null) {
			throw new IOException("no image to save to " + path);
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			// Quality 100 is the highest setting for lossy formats, and PNG ignores it; compress
			// returns false instead of throwing when it cannot encode, hence this check.
			if (!bitmap.compress(format, 100, out)) {
				throw new IOException("could not compress the image to " + path);
			}
		} finally {
			// The finally block closes the stream after success and after either kind of failure.
			out.close();
		}
	}

	/**
	 * Lets the user choose the app to send the images to.
	 */
	public static void shareImages(Context context, ArrayList<Uri> uris) {
		// ACTION_SEND_MULTIPLE with the URI list in EXTRA_STREAM lets a receiving app take several
		// images at once, and the wildcard type accepts any image format.
		Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("image/*");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
	}
}
