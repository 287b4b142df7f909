/*
 * Starts OverlayService and ScreenshotDirectoryObserverService through Robolectric service
 * controllers and feeds them touches, accelerometer events and files. The checks cover the
 * foreground notification, the window views, the stored button position and the activity each
 * route opens. A capture shows up as the service stopping itself, followed by a capture activity
 * that arrives only later, so the tests poll with TestUtil.waitFor.
 */
package com.tools.screenshot.services;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.ScreenCaptureLollipopAndAbove;
import com.tools.screenshot.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.activities.SingleImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.List;

/**
 * The two screenshot services as Android starts them: the floating button, the shake detector
 * and the watcher of the folders where the system saves screenshots.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenshotServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /** Root and no capture delay, so that a capture starts at once. */
    private SharedPreferences.Editor rooted() {
        // Returns an uncommitted editor so callers can add keys before committing, as the shake
        // test does.
        return prefs.edit().putBoolean("PREF_IS_DEV_ROOTED", true).putInt("PREF_DELAY", 0);
    }

    private void touch(View view, int action, float x, float y) {
        // Down time 0 and no meta state; idling after each event lets posted work run before the
        // next one.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
        TestUtil.idle();
    }

    @Test
    public void overlayButtonDragsAndTapCaptures() throws Exception {
        rooted().commit();
        // create() then startCommand(flags 0, startId 1), the order in which the system would run
        // them.
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // With notifications left at their default, tapping the foreground notification opens
        // ScreenshotNotificationRequestActivity, and it offers two actions.
        assertEquals(ScreenshotNotificationRequestActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(2, notification.actions.length);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        assertEquals(1, views.size());
        View button = views.get(0);
        // With no stored position, the button starts at x = 100.
        assertEquals(100, ((WindowManager.LayoutParams) button.getLayoutParams()).x);

        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 20, 20);
        // The moves make this gesture a drag, so the ACTION_UP below captures nothing and the
        // service stays running.
        touch(button, MotionEvent.ACTION_MOVE, 300, 400);
        touch(button, MotionEvent.ACTION_UP, 300, 400);
        assertNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue(windows.getViews().isEmpty());
        // The stored position is read back after destroy; the next start places the button from
        // it, as the y check further down shows.
        assertEquals(250, prefs.getInt("PREF_OVERLAY_X_POS", 0));
        assertEquals(350, prefs.getInt("PREF_OVERLAY_Y_POS", 0));

        prefs.edit().putBoolean("PREF_IS_NOTIFICATION_ENABLED", false).commit();
        service = Robolectric.buildService(OverlayService.class).create().startCommand(0, 1);
        notification = shadowOf(service.get()).getLastForegroundNotification();
        // With PREF_IS_NOTIFICATION_ENABLED off, the notification opens HomeActivity instead.
        assertEquals(HomeActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        button = windows.getViews().get(0);
        assertEquals(350, ((WindowManager.LayoutParams) button.getLayoutParams()).y);
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        // Down and up at the same point count as a tap: the service stops itself and then opens
        // the capture activity.
        touch(button, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ScreenCaptureLollipopAndAbove.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        service.destroy();
    }

    @Test
    public void shakeOverThresholdCaptures() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer registered, the detector would have no sensor to listen to.
        shadowSensors.addSensor(accelerometer);
        // The overlay is turned off so that only the shake route can trigger a capture.
        rooted().putBoolean("PREF_IS_SHAKE_ENABLED", true).putBoolean("PREF_IS_OVERLAY_ENABLED", false)
                .putInt("PREF_SHAKE_THRESHOLD", 3500).commit();
        ServiceController<OverlayService> service = Robolectric.buildService(OverlayService.class).create();
        // onCreate and onStartCommand each start a detector on a thread of its own; on a device
        // they come a message apart, so the first has registered before the second replaces it
        TestUtil.waitFor(() -> !shadowSensors.getListeners().isEmpty());
        service.startCommand(0, 1);
        // Waits again for the detector started by onStartCommand, which replaces the first one.
        TestUtil.waitFor(() -> !shadowSensors.getListeners().isEmpty());
        // Sensor timestamps are in nanoseconds, so the millisecond offsets below are multiplied by
        // 1,000,000.
        long t = 1000000000L;
        // speeds: 100 (under), none (under 100 ms apart), 3280 (under 3500), 6000 (over)
        float[][] readings = {{0, 0, 9.8f}, {0, 0, 10.8f}, {0, 0, 40}, {5, 5, 50}, {0, 0, 0}};
        long[] times = {0, 100, 150, 250, 350};
        for (int i = 0; i < readings.length; i++) {
            shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(readings[i]).setTimestamp(t + times[i] * 1000000L).build());
            // Only the fifth reading crosses 3500, so no stop may come before it.
            if (i < 4) assertNull(shadowOf(app).getNextStoppedService());
        }
        assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        TestUtil.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        service.destroy();
        // Destroy unregisters the sensor listener.
        assertTrue(shadowSensors.getListeners().isEmpty());
    }

    @Test
    public void watcherMovesNewImagesOnly() throws Exception {
        File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Screenshots");
        File old = TestUtil.writeImage(new File(root, "old.png"), 4, 4, Color.RED, Bitmap.CompressFormat.PNG);
        // Backdated a minute so it predates the service; the watcher must leave it in place.
        old.setLastModified(System.currentTimeMillis() - 60000);
        ServiceController<ScreenshotDirectoryObserverService> service =
                Robolectric.buildService(ScreenshotDirectoryObserverService.class).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // another app's new image at the storage root is not a screenshot
        File other = TestUtil.writeImage(new File(Environment.getExternalStorageDirectory(), "other.png"), 4, 4, Color.RED, Bitmap.CompressFormat.PNG);
        File note = new File(root, "note.txt");
        new FileWriter(note).append("x").close();
        // newer than the shot: were it taken for an image, it would be reported and the shot never
        note.setLastModified(System.currentTimeMillis() + 60000);
        File shot = new File(root, "shot.png");
        // written elsewhere and moved in whole, so that no scan sees it half written
        assertTrue(TestUtil.writeImage(new File(app.getCacheDir(), "shot.png"), 4, 4, Color.RED, Bitmap.CompressFormat.PNG).renameTo(shot));
        // New screenshots are moved from DCIM/Screenshots into Pictures/Screenshots.
        File moved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots/shot.png");
        // The media store insert is the last visible step of handling a file, so waiting for it
        // means the move is done.
        TestUtil.waitFor(() -> !shadowOf(service.get().getContentResolver()).getInsertStatements().isEmpty());
        assertTrue(moved.exists());
        assertFalse(shot.exists());
        // Only the new image in the watched folder was touched: the old image, the text file and
        // the image outside it all stay.
        assertTrue(old.exists() && note.exists() && other.exists());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(moved.getAbsolutePath(), shown.getStringExtra("EXTRA_IMAGE_PATH"));
        // The watcher also opens the moved image in SingleImageActivity, vibrates for 100 ms and
        // inserts the image into external image media.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(service.get().getContentResolver()).getInsertStatements().get(0).getUri());
        service.destroy();
    }
}
