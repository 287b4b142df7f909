/*
 * Holds file helpers for the screenshot folders: comparators by date, name and size in both
 * directions, in-place sorting, stream and file copying, folder and output-file creation under
 * ScreenshotUtils' screenshot directory, and extension-to-MIME lookup, which MediaStoreUtils uses.
 */
package com.tools.screenshot.theme;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public final class FileUtils {

	public static final Comparator<File> BY_DATE_ASC = new Comparator<File>() {
		@Override
		public int compare(File first, File second) {
			// Long.compare avoids the overflow that subtracting two timestamps and casting the
			// result to int could cause.
			return Long.compare(first.lastModified(), second.lastModified());
		}
	};

	/**
	 * reverseOrder swaps the arguments, so files with equal times still compare equal and keep
	 * their relative order in a stable sort.
	 */
	public static final Comparator<File> BY_DATE_DESC = Collections.reverseOrder(BY_DATE_ASC);

	public static final Comparator<File> BY_NAME_ASC = new Comparator<File>() {
		@Override
		public int compare(File first, File second) {
			// Case is ignored, so "A.png" sorts before "b.png"; names that differ only in case
			// compare equal.
			return first.getName().compareToIgnoreCase(second.getName());
		}
	};

	public static final Comparator<File> BY_NAME_DESC = Collections.reverseOrder(BY_NAME_ASC);

	public static final Comparator<File> BY_SIZE_ASC = new Comparator<File>() {
		@Override
		public int compare(File first, File second) {
			// length is 0 for a file that does not exist, so such files sort with empty ones.
			return Long.compare(first.length(), second.length());
		}
	};

	public static final Comparator<File> BY_SIZE_DESC = Collections.reverseOrder(BY_SIZE_ASC);

	private FileUtils() {
	}

	/**
	 * Sorts the list in place; a null list or comparator leaves it as it is.
	 */
	public static void sort(List files, Comparator comparator) {
		// The raw types accept any list and comparator; if they do not match, Collections.sort
		// throws a ClassCastException.
		if (files != null && comparator != null) {
			Collections.sort(files, comparator);
		}
	}

	/**
	 * Copies src to target, creating target's folder; false when the copy failed.
	 */
	public static boolean copyFile(File src, File target) {
		// The parent folder is made first because FileOutputStream does not create missing
		// directories.
		target.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(target);
			// copy closes the input stream itself; the output stream is closed here once copy
			// returns.
			copy(new FileInputStream(src), out);
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Copies everything from in to out, then closes in.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// read returns -1 at the end of the stream, which ends the loop; the 8 KB buffer keeps
		// memory use fixed whatever the file size.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		in.close();
	}

	/**
	 * The named folder inside the screenshot directory, created when missing.
	 */
	public static File getDirectory(Context context, String name) {
		File directory = new File(ScreenshotUtils.getScreenshotDirectory(context), name);
		// mkdirs returns false when the folder already exists; that result is ignored, so an
		// existing folder is returned as it is.
		directory.mkdirs();
		return directory;
	}

	/**
	 * A new file with a timestamped name in the named folder.
	 */
	public static File getOutputFile(Context context, String directoryName) {
		return new File(getDirectory(context, directoryName), ScreenshotUtils.buildScreenshotFileName(context));
	}

	public static String getDisplayName(File file) {
		return file.getName();
	}

	/**
	 * The lower-case extension without the dot, or "" when the name has none.
	 */
	public static String getFileExtension(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// Uses the last dot, so "a.b.JPG" gives "jpg" and "notes." gives ""; Locale.US keeps the
		// lower-casing the same whatever the device language.
		return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
	}

	public static String getMimeType(File image) {
		String extension = getFileExtension(image);
		// Only "jpg" is renamed, giving "image/jpeg"; every other extension maps straight, so
		// "png" gives "image/png" and a name with no extension gives "image/".
		return "image/" + ("jpg".equals(extension) ? "jpeg" : extension);
	}
}
