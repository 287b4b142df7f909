/*
 * Orders files by modification time with the arguments swapped, so larger timestamps come first;
 * equal times compare as 0.
 */
package com.tools.screenshot.theme;

import java.io.File;
import java.util.Comparator;

/**
 * Newest file first.
 */
public class ScreenshotComparator implements Comparator<File> {

	@Override
	public int compare(File first, File second) {
		return Long.compare(second.lastModified(), first.lastModified());
	}
}
