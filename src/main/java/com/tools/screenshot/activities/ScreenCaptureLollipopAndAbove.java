/*
 * Takes one screenshot through the media projection API. onCreate turns the screenshot service off
 * and asks the user for capture permission with request code 1. On approval, onActivityResult gets
 * a projection and sizes a virtual display to the real screen. The display's output goes into an
 * ImageReader whose CaptureImageListener receives frames on the handler's thread. stopCapture is
 * the single exit: it releases the reader and projection, turns the service back on and finishes.
 * A refused or mismatched result goes straight to stopCapture.
 */
package com.tools.screenshot.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import app.resources.analytics.Analytics;

import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.theme.ScreenshotUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCaptureLollipopAndAbove extends Activity {

	static final Logger logger = new Logger(ScreenCaptureLollipopAndAbove.class.getSimpleName());
	private MediaProjectionManager projectionManager;
	private MediaProjection mediaProjection;
	private ImageReader imageReader;
	private Handler handler;
	VirtualDisplayConfig displayConfig;

	private void setupDisplayConfig() {
		displayConfig = new VirtualDisplayConfig(this);
		final DisplayMetrics metrics = new DisplayMetrics();
		// Uses the default display's current metrics, so width and height follow the present
		// orientation.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.displayConfig.width = metrics.widthPixels;
		this.displayConfig.height = metrics.heightPixels;
		this.displayConfig.densityDpi = metrics.densityDpi;
		this.displayConfig.flags = DisplayManager.VIRTUAL_DISPLAY_FLAG_PUBLIC
				| DisplayManager.VIRTUAL_DISPLAY_FLAG_OWN_CONTENT_ONLY;
	}

	private void createImageReader() {
		// The reader must match the virtual display's size, so both read displayConfig; at most 2
		// images are held at once.
		this.imageReader = ImageReader.newInstance(displayConfig.width,
				displayConfig.height, PixelFormat.RGBA_8888, 2);
		this.imageReader.setOnImageAvailableListener(new CaptureImageListener(this),
				handler);
	}

	private void startVirtualDisplay() {
		// The config must be filled before the reader is created, since the reader takes its width
		// and height from it.
		setupDisplayConfig();
		createImageReader();
		mediaProjection.createVirtualDisplay("Screenshot",
				displayConfig.width,
				displayConfig.height,
				displayConfig.densityDpi,
				displayConfig.flags,
				imageReader.getSurface(),
				null,
				handler);
		logger.info("created virtual display...");
	}

	final void stopCapture() {

		if (this.imageReader != null) {
			// The listener is detached before close, so no further frame callback reaches a closed
			// reader.
			this.imageReader.setOnImageAvailableListener(null, null);
			this.imageReader.close();
			this.imageReader = null;
		}

		logger.info("closed image reader...");

		if (mediaProjection != null) {
			mediaProjection.stop();
			mediaProjection = null;
		}

		logger.info("stopped media projection...");

		// Same call as in onCreate except that the second argument is true rather than false.
		ScreenshotUtils.setScreenshotServiceEnabled(this,
				true,
				false,
				false,
				null);

		logger.info("started capture service...");
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		// Anything other than request 1 with RESULT_OK, including the user declining, ends through
		// stopCapture, so the service is always switched back on.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The projection must be built from the same resultCode and data the permission screen
			// returned.
			mediaProjection = projectionManager.getMediaProjection(resultCode,
					data);
			startVirtualDisplay();
		} else {
			logger.error(String.format("onActivityResult(): invalid requestCode=%s or resultCode=%s", requestCode, resultCode));
			stopCapture();
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		ScreenshotUtils.setScreenshotServiceEnabled(this,
				false,
				false,
				false,
				null);

		projectionManager = (MediaProjectionManager)getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		handler = new Handler();
		startActivityForResult(projectionManager.createScreenCaptureIntent(), 1);
		Analytics.trackScreen(this, ScreenCaptureLollipopAndAbove.class.getSimpleName());
	}
}
