/*
 * Runs a foreground service with a persistent notification and, when the rooted-device preference
 * is on, a draggable floating button and a shake detector, each switched by its own preference.
 * onCreate and onStartCommand both call startOverlayFeatures, which first calls removeOverlay, so
 * a repeated start tears everything down before rebuilding instead of adding a second button.
 * removeOverlay saves the button position to preferences and startOverlayFeatures reads it back,
 * so the button returns where it was dragged. onTouch and onClick share tapCount to tell a drag
 * from a tap, and a tap schedules a delayed capture.
 */
package com.tools.screenshot.services;

import app.resources.preferences.AppPreferences;
import app.resources.analytics.Analytics;
import app.resources.views.ViewTintUtils;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tools.screenshot.R;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.shake.ShakeDetector;
import com.tools.screenshot.theme.DisplayUtils;
import com.tools.screenshot.theme.ThemeUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

public class OverlayService extends IntentService implements View.OnClickListener, View.OnTouchListener {

    /**
     * Static and shared with OverlayServiceStarter, which assigns it from a background thread;
     * removeOverlay stops and clears it, so one detector is held across instances.
     */
    static ShakeDetector shakeDetector = null;
    /**
     * The floating button, null whenever it is not attached; removeOverlay relies on that to skip
     * saving and removal.
     */
    private ImageView overlayView;
    /**
     * Counts ACTION_MOVE events since the last ACTION_DOWN; onClick ignores the click once it
     * exceeds 1, so a drag is not also taken as a tap.
     */
    private int tapCount = 0;

    public OverlayService() {
        super("OverlayService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }

    //Service Features

    @Override
    protected void onHandleIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startOverlayFeatures();
        logServiceStart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startOverlayFeatures();
        // START_STICKY asks the system to recreate the service after killing it, and recreation
        // rebuilds the features from preferences through onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Saves the button position and drops the notification and shake detector before the
        // service goes away.
        removeOverlay();
        super.onDestroy();
    }

    //Event Handlers

    @Override
    public void onClick(View v) {
        if (tapCount > 1) return;
        ScreenshotUtils screenshotUtils = new ScreenshotUtils();
        screenshotUtils.scheduleDelayedCapture(getApplication(), 2);
        Analytics.logEvent(this, new String[]{"OverlayService", "Overlay Button Clicked"});
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean updated = false;
        if (v == null || event == null) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE) {
            // the first move after a touch-down is not treated as a drag
            if (tapCount > 0) {
                // Offsets the raw screen point by the view's right and bottom edges; with
                // getLeft() 0 and getWidth() 100, a finger at raw X 400 gives x = 300 as the
                // window's new left offset.
                int py = v.getTop() + v.getHeight();
                int px = v.getLeft() + v.getWidth();
                int x = (int) event.getRawX() - px;
                int y = (int) event.getRawY() - py;
                // Binds the field to the touched view when it is null, so updateOverlayPosition
                // has a view to move.
                if (overlayView == null)
                    overlayView = (ImageView) v;
                updated = updateOverlayPosition(x, y);
            }
            tapCount++;
        } else if (action == MotionEvent.ACTION_DOWN) {
            // A new touch restarts the count, so its first move is skipped and later moves drag.
            tapCount = 0;
        }
        // True only when the window actually moved, which consumes that move; down and up return
        // false so the view still handles them itself.
        return updated;
    }

    //Helpers and Utilities

    private WindowManager.LayoutParams createLayoutParams(int x, int y) {
        // A 50 dp square at (x, y); TYPE_SYSTEM_ALERT draws it above other apps,
        // FLAG_NOT_FOCUSABLE leaves key input with the app beneath, and FLAG_NOT_TOUCH_MODAL
        // passes touches outside the square to the windows behind.
        int dim = (int) DisplayUtils.dpToPx(50, this);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                dim,
                dim,
                x,
                y,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        // With TOP | LEFT gravity, x and y are offsets from the top-left corner, the same values
        // removeOverlay saves.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        return layoutParams;
    }

    /**
     * With the notification preference on (the default) a tap opens
     * ScreenshotNotificationRequestActivity, otherwise HomeActivity; both buttons open
     * ScreenshotNotificationRequestActivity carrying the localized stop or open label as the
     * intent action.
     */
    private Notification buildNotification() {
        Context context = this;
        Resources resources = this.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);

        Bitmap image = BitmapFactory.decodeResource(resources, R.drawable.ic_launcher);
        builder.setLargeIcon(image);

        builder.setContentTitle(context.getString(R.string.app_name));

        Intent intent = null;
        AppPreferences prefs = new AppPreferences(this);
        if (prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true)) {
            intent = new Intent(context, ScreenshotNotificationRequestActivity.class);
            builder.setContentText(context.getString(R.string.click_to_capture) + "...");
        } else {
            intent = new Intent(context, HomeActivity.class);
            builder.setContentText(context.getString(R.string.is_running) + "...");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(context.getString(R.string.starting_service) + "...");

        Intent stopIntent = new Intent(context, ScreenshotNotificationRequestActivity.class);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String stopAction = context.getString(R.string.stop);
        // The action string keeps this PendingIntent separate from the content one, which has no
        // action, even though all share request code 0 and FLAG_UPDATE_CURRENT.
        stopIntent.setAction(stopAction);
        pendingIntent = PendingIntent.getActivity(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.drawable.ic_av_stop, stopAction, pendingIntent);

        stopIntent = new Intent(context, ScreenshotNotificationRequestActivity.class);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        stopAction = context.getString(R.string.open);
        stopIntent.setAction(stopAction);
        pendingIntent = PendingIntent.getActivity(context, 0, stopIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.addAction(R.drawable.ic_action_open_in_new, stopAction, pendingIntent);

        Notification notification = builder.build();
        return notification;
    }

    private void addOverlayView(int x, int y) {
        // Requires overlayView to be set; startOverlayFeatures inflates it just before calling
        // this.
        final WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (wm != null)
            wm.addView(overlayView, createLayoutParams(x, y));
    }

    private void startOverlayFeatures() {
        boolean isOverlayEnabled = false;
        removeOverlay();
        // removeOverlay has just dropped the previous notification, so this posts a fresh one that
        // reflects the current notification preference.
        startForeground(234, buildNotification());
        AppPreferences prefs = new AppPreferences(this);
        boolean isDevRooted = prefs.getBoolean("PREF_IS_DEV_ROOTED", false);
        boolean isNotificationEnabled = prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true);
        boolean isShakeEnabled;
        // Shake and overlay are only considered when the rooted-device preference is on; otherwise
        // both stay off.
        if (isDevRooted) {
            isShakeEnabled = prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false);
            if (isShakeEnabled) {
                // OverlayServiceStarter builds and starts the detector on its own thread and
                // stores it in shakeDetector.
                new Thread(new OverlayServiceStarter(this)).start();
            }
            isOverlayEnabled = prefs.getBoolean("PREF_IS_OVERLAY_ENABLED", true);
            if (isOverlayEnabled) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                overlayView = (ImageView) inflater.inflate(R.layout.view_overlay, null);
                ViewTintUtils.applyTint(overlayView, ThemeUtils.getThemeColor(this));
                overlayView.setOnTouchListener(this);
                overlayView.setOnClickListener(this);
                // Defaults to (100, 100) until removeOverlay has saved a position.
                int pref_x_pos = prefs.getInt("PREF_OVERLAY_X_POS", 100);
                int pref_y_pos = prefs.getInt("PREF_OVERLAY_Y_POS", 100);
                addOverlayView(pref_x_pos, pref_y_pos);
            }
        } else {
            isShakeEnabled = false;
        }
        // With overlay, notification and shake all off the service stops itself; without the
        // rooted preference this depends on the notification preference alone.
        if (!isOverlayEnabled && !isNotificationEnabled && !isShakeEnabled)
            stopSelf();
    }

    private boolean updateOverlayPosition(int x, int y) {
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            try {
                // updateViewLayout throws IllegalArgumentException when the view is not attached
                // to the window manager; that is logged and reported as no update.
                wm.updateViewLayout(overlayView, createLayoutParams(x, y));
                return true;
            } catch (IllegalArgumentException e) {
                Analytics.logError(this, "wm.updateViewLayout failed " + e.getMessage(), true);
            }
        }
        return false;
    }

    private void logServiceStart() {
        Analytics.logEvent(this, "Overlay Service");
    }

    private void removeOverlay() {
        stopForeground(true);
        if (overlayView != null) {
            AppPreferences prefs = new AppPreferences(this);
            // Reads the position from the window parameters, which reflect any drag made through
            // updateOverlayPosition.
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) overlayView.getLayoutParams();
            prefs.putInt("PREF_OVERLAY_X_POS", layoutParams.x);
            prefs.putInt("PREF_OVERLAY_Y_POS", layoutParams.y);
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.removeView(overlayView);
            }
            // Clearing the field lets the next call skip this block.
            overlayView = null;
        }
        if (shakeDetector != null) {
            shakeDetector.stop();
            shakeDetector = null;
        }
    }
}
