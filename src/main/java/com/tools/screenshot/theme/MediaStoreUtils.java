/*
 * Registers an image file as a row in the external images table of the media store, building the
 * row from the file's path, name, extension and modified time.
 */
package com.tools.screenshot.theme;

import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public final class MediaStoreUtils {

	private MediaStoreUtils() {
	}

	/**
	 * Enters the image file into the media store.
	 */
	public static void addToMediaStore(Context context, File image) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, image.getName());
		// The MIME type comes from the extension, so "shot.jpg" is stored as "image/jpeg".
		values.put(MediaStore.Images.Media.MIME_TYPE, FileUtils.getMimeType(image));
		// DATE_TAKEN holds milliseconds since the epoch, the unit lastModified returns; a file
		// that does not exist gives 0.
		values.put(MediaStore.Images.Media.DATE_TAKEN, image.lastModified());
		// The content URI that insert returns is discarded.
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
