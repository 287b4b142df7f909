/*
 * Runs ScreenCaptureLollipopAndAbove on a 101×40 px screen. Starting it stops the two services and
 * asks for projection permission, and startCapture answers with a projection built from a dynamic
 * proxy. A frame drawn on the activity's ImageReader surface reaches the capture code through
 * DeviceImageReader, which returns it with device-style padded rows. The test then checks the
 * saved file's format, name, folder, size and colours, the media scan, and that the capture stops
 * the projection and finishes. The cancelled request and the notification's three actions are
 * checked as well; stopped and started services accumulate in the shadows, so each check takes the
 * next one in the order the code produces them.
 */
package com.tools.screenshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppCompatCallbacks;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Surface;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.services.OverlayService;
import com.tools.screenshot.services.ScreenshotDirectoryObserverService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNativeImageReader;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The screen capture as the device runs it: the projection request answered with a projection the
 * test makes, a frame drawn on the ImageReader's surface, the file saved and the capture finished.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w101dp-h40dp-mdpi", shadows = ScreenCaptureTest.DeviceImageReader.class)
public class ScreenCaptureTest {

    /**
     * Hands over the one frame drawn, as a device's buffer queue does (the host's reader never runs
     * out of frames, so acquireLatestImage would loop), with rows padded to 64 bytes as on devices.
     */
    @Implements(value = ImageReader.class, isInAndroidSdk = false, callNativeMethodsByDefault = true)
    public static class DeviceImageReader extends ShadowNativeImageReader {
        /**
         * The ImageReader this shadow stands for, used to take the frame the native reader holds.
         */
        @RealObject ImageReader reader;

        @Implementation
        protected Image acquireLatestImage() {
            // acquireNextImage hands out the drawn frame once.
            Image frame = reader.acquireNextImage();
            // Rows are rounded up to a multiple of 64 bytes. For 101 pixels, the row is 404 bytes,
            // and (404 + 63) / 64 * 64 = 448 bytes, which is 112 pixels a row.
            final int width = frame.getWidth(), height = frame.getHeight(), rowStride = (width * 4 + 63) / 64 * 64;
            ByteBuffer source = frame.getPlanes()[0].getBuffer();
            final ByteBuffer padded = ByteBuffer.allocateDirect(rowStride * height);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width * 4; x++) {
                    // Copies width·4 bytes of pixel data per row from the frame's own stride into
                    // the padded layout. The padding bytes keep the zero that allocateDirect gives
                    // them.
                    padded.put(y * rowStride + x, source.get(y * frame.getPlanes()[0].getRowStride() + x));
                }
            }
            // The native frame is closed once copied. The returned Image holds its own buffer, and
            // its close does nothing.
            frame.close();
            final Image.Plane plane = new Image.Plane() {
                public int getRowStride() { return rowStride; }
                public int getPixelStride() { return 4; }
                public ByteBuffer getBuffer() { return padded; }
            };
            // The returned Image reports RGBA_8888, the frame's size and the single padded plane;
            // all its other values are zero.
            return new Image() {
                public int getFormat() { return PixelFormat.RGBA_8888; }
                public int getWidth() { return width; }
                public int getHeight() { return height; }
                public long getTimestamp() { return 0; }
                public int getTransform() { return 0; }
                public int getScalingMode() { return 0; }
                public Plane[] getPlanes() { return new Plane[]{plane}; }
                public void close() { }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the methods the capture code called on the projection, in call order.
     */
    private final List<String> projectionCalls = new ArrayList<>();

    /** Starts the capture screen and answers its projection request with resultCode. */
    private ScreenCaptureLollipopAndAbove startCapture(int resultCode) {
        // on a device, the app's target SDK 22 leaves MEDIAPROJECTION_REQUIRE_CALLBACK off
        AppCompatCallbacks.install(new long[]{269849258L}, new long[0]);
        ScreenCaptureLollipopAndAbove activity = Robolectric.buildActivity(ScreenCaptureLollipopAndAbove.class).setup().get();
        // Starting the capture stops OverlayService first and then
        // ScreenshotDirectoryObserverService.
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ScreenshotDirectoryObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, request.requestCode);
        // Clears the started permission activity, so later getNextStartedActivity calls see only
        // what the capture starts.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(request.intent.getComponent().getClassName().endsWith("MediaProjectionPermissionActivity"));

        final Binder binder = new Binder();
        // Every call is recorded. asBinder returns the binder, boolean methods return false, int
        // methods return 0 and the rest return null.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    projectionCalls.add(method.getName());
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? binder
                            : type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                });
        // Attaching the proxy lets a same-process lookup of this binder return the proxy itself,
        // so no transactions are needed.
        binder.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        // Delivers the answer to the activity's onActivityResult under request code 1.
        shadowOf(activity).receiveResult(request.intent, resultCode, new Intent().putExtras(extras));
        return activity;
    }

    private void assertFinished(ScreenCaptureLollipopAndAbove activity) {
        // The reader must be released (the field is null), the observer service started again and
        // the activity finishing.
        assertNull(ReflectionHelpers.getField(activity, "imageReader"));
        assertEquals(ScreenshotDirectoryObserverService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void capturesTheScreenAsPngOrJpegThenFinishes() throws Exception {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        String[] extensions = {"png", "jpg"};
        String[] mimeTypes = {"image/png", "image/jpeg"};
        for (int format = 0; format < 2; format++) {
            // Format 0 expects PNG and format 1 expects JPEG. commit writes synchronously, before
            // the activity reads the value.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("PREF_IMAGE_FORMAT", format).commit();
            ScreenCaptureLollipopAndAbove activity = startCapture(Activity.RESULT_OK);
            // w101dp-h40dp at mdpi makes the display 101×40 pixels.
            assertEquals(101, activity.displayConfig.width);
            assertEquals(40, activity.displayConfig.height);

            // the screen: red, with its right half blue
            Surface surface = ((ImageReader) ReflectionHelpers.getField(activity, "imageReader")).getSurface();
            Canvas canvas = surface.lockHardwareCanvas();
            canvas.drawColor(Color.RED);
            Paint blue = new Paint();
            blue.setColor(Color.BLUE);
            canvas.drawRect(50, 0, 101, 40, blue);
            // Posting the frame is what makes the reader's image available to the capture code.
            surface.unlockCanvasAndPost(canvas);
            TestUtil.idle();

            assertTrue(projectionCalls.contains("stop"));
            assertFinished(activity);
            // The scanner's saved paths build up across both passes, so the second pass waits for
            // two.
            int scans = format + 1;
            TestUtil.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().size() == scans);
            String path = shadowOf(app).getNextStartedActivity().getStringExtra("EXTRA_IMAGE_PATH");
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
            File file = new File(path);
            assertEquals(folder, file.getParentFile());
            // The name must look like a timestamp: four digits, two groups of one or two digits,
            // an hour from 0 to 11, two more groups, one to three digits and AM or PM, then the
            // format's extension.
            assertTrue(file.getName(), file.getName().matches("\\d{4}(_\\d{1,2}){2}_([0-9]|1[01])(_\\d{1,2}){2}_\\d{1,3}_(AM|PM)\\." + extensions[format]));

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap saved = BitmapFactory.decodeFile(path, options);
            assertEquals(mimeTypes[format], options.outMimeType);
            // the row padding (112 pixels a row for 101 wide) is cut off
            assertEquals(101, saved.getWidth());
            assertEquals(40, saved.getHeight());
            // The first and last rows are checked because a wrong row stride would shift or mix
            // colours there. Columns 40, 60 and 90 sit to the left and right of the seam at 50.
            for (int y : new int[]{0, 39}) {
                assertColor(Color.RED, saved.getPixel(40, y));
                assertColor(Color.BLUE, saved.getPixel(60, y));
                assertColor(Color.BLUE, saved.getPixel(90, y));
            }
        }
    }

    private static void assertColor(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8 and 16) and ignores alpha, allowing each
        // channel to differ by at most 15 for JPEG loss. For example, expected 0xffff0000 against
        // actual 0xfff80302 differs by 7, 3 and 2, and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 16);
        }
    }

    @Test
    public void cancelledRequestFinishesTheCapture() {
        ScreenCaptureLollipopAndAbove activity = startCapture(Activity.RESULT_CANCELED);
        assertFinished(activity);
        // A cancelled request finishes without calling the projection at all.
        assertTrue(projectionCalls.isEmpty());
    }

    @Test
    public void notificationOpensHomeStopsTheServiceOrCapturesAfterTheDelay() throws Exception {
        // The intent's action is the text of R.string.open, and it opens Home in a new task.
        Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class, new Intent(app.getString(R.string.open))).setup();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The service is on and the delay is zero, so the later no-action path starts the capture
        // without waiting.
        prefs.edit().putBoolean("PREF_SERVICE_ENABLED", true).putInt("PREF_DELAY", 0).commit();
        Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class, new Intent(app.getString(R.string.stop))).setup();
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(ScreenshotDirectoryObserverService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The stop action turns the service setting off, shows a toast and starts no activity.
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        assertEquals("Service stopped successfully", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // no action: the capture starts after PREF_DELAY seconds, in a new task
        assertTrue(Robolectric.buildActivity(ScreenshotNotificationRequestActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The capture starts after the delay, so the test waits for it rather than reading it at
        // once.
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent capture = shadowOf(app).getNextStartedActivity();
        assertEquals(ScreenCaptureLollipopAndAbove.class.getName(), capture.getComponent().getClassName());
        assertTrue((capture.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
