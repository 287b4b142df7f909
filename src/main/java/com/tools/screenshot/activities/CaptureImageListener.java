/*
 * Turns a frame delivered by an ImageReader into a saved screenshot file. onImageAvailable takes
 * the newest image, and saveImage copies its first plane into a bitmap, crops it to the display
 * size and writes it in the configured format. It then hands the file path to a ScanThread.
 * Whatever the outcome, the capture is stopped afterwards, so each callback saves at most one
 * file.
 */
package com.tools.screenshot.activities;

import android.graphics.Bitmap;
import android.media.Image;
import android.media.ImageReader;

import com.tools.screenshot.theme.ImageSaver;
import com.tools.screenshot.theme.ScreenshotUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

class CaptureImageListener implements ImageReader.OnImageAvailableListener {
	
	final ScreenCaptureLollipopAndAbove capture;
	private Image latestImage;

	public CaptureImageListener(ScreenCaptureLollipopAndAbove activity) {
		capture = activity;
	}
	
	private void saveImage(Image image) throws IOException {
		if (image == null) throw new NullPointerException("image is null");
		
		Image.Plane[] planes = image.getPlanes();
		if (planes == null) throw new RuntimeException(String.format("image=%s, does not have planes", image.toString()));
		
		ByteBuffer buffer = planes[0].getBuffer();
		if (buffer == null)	throw new RuntimeException(String.format("image=%s, planes[0], buffer is null", image.toString()));
		
		int pixelStride = planes[0].getPixelStride();
		// rows in the buffer may be padded beyond the visible width
		int rowPadding = planes[0].getRowStride() - pixelStride * capture.displayConfig.width;

		// The bitmap is widened by rowPadding / pixelStride columns so that its pixel layout
		// matches the buffer row for row; e.g. width 1080, pixelStride 4 and rowStride 4352 give
		// rowPadding 32 and a 1088-column bitmap.
		Bitmap bitmap = Bitmap.createBitmap(capture.displayConfig.width + rowPadding / pixelStride, capture.displayConfig.height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			throw new NullPointerException(String.format("image=%s, bitmap is null for projectionMetrics.width=%d, rowPadding=%d, pixelStride=%d", image.toString(), capture.displayConfig.width, rowPadding, pixelStride));
		}
		
		bitmap.copyPixelsFromBuffer(buffer);
		// the padding columns are not part of the screen
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, capture.displayConfig.width, capture.displayConfig.height);
		String storePathStr = ScreenshotUtils.getScreenshotFilePath(capture);
		ImageSaver.saveBitmap(bitmap, storePathStr, ScreenshotUtils.getImageCompressFormat(capture));
		
		ScreenCaptureLollipopAndAbove.logger.log("image saved successfully");
		
		// Post-processing of the saved file runs on its own thread, so this callback returns
		// without waiting for it.
		new ScanThread(this, storePathStr).start();
	}

	@Override
	public void onImageAvailable(ImageReader reader) {
		ScreenCaptureLollipopAndAbove.logger.log("image is available: " + reader.toString());
		
		try {
			latestImage = reader.acquireLatestImage();
			saveImage(latestImage);
		} catch (Throwable t) {
			ScreenCaptureLollipopAndAbove.logger.logError(capture.getBaseContext(), "failed to save image", t, true);
		} finally {
			// Stopping in finally ends the capture after one attempt, whether saving succeeded or
			// threw; a failure is only logged.
			capture.stopCapture();
		}
	}
}
