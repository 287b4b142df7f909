/*
 * Runs a service that watches two public Screenshots folders for new image files and handles each
 * capture found. Every start command reloads the accepted extensions from resources and then
 * rebuilds the watchers, stopping any already running. Each ScreenshotFileWatcher reads
 * imageFormats from its own scan thread and calls onScreenshotTaken, which drives vibration, the
 * post-capture screen, analytics and the media store. onDestroy stops every watcher and the
 * foreground notification.
 */
package com.tools.screenshot.services;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;

import app.resources.analytics.Analytics;
import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.ScreenshotNotificationRequestActivity;
import com.tools.screenshot.activities.SingleImageActivity;
import com.tools.screenshot.theme.MediaStoreUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ScreenshotDirectoryObserverService extends IntentService {

    /**
     * Extensions the watchers accept, package-visible so ScreenshotFileWatcher.accept can read it;
     * it must be set before any watcher exists, since each starts scanning at once.
     */
    List imageFormats;
    /**
     * Raw list of ScreenshotFileWatcher; null until the first startObserving and again after
     * onDestroy.
     */
    private List observers;

    public ScreenshotDirectoryObserverService() {
        super("ScreenshotObserverService");
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppPreferences prefs = new AppPreferences(this);
        // Goes to the foreground with a notification unless the rooted-device preference is on; it
        // defaults to off.
        if (!prefs.getBoolean("PREF_IS_DEV_ROOTED", false))
            startForeground(1, buildNotification());
        // Every start command rebuilds the watchers, so repeated starts do not leave extra
        // scanners running.
        loadImageFormats();
        return START_STICKY;
    }

    /**
     * Called by a ScreenshotFileWatcher from its executor thread, with the file already moved into
     * the screenshot directory; the post-capture screen opens only while that preference is on,
     * which is the default.
     */
    final void onScreenshotTaken(File screenshot) {
        ScreenshotUtils.postOnMainThread(this);
        ScreenshotUtils.vibrateIfEnabled(this);
        AppPreferences prefs = new AppPreferences(this);
        if (prefs.getBoolean("PREF_SHOW_POST_CAPTURE_ACTIONS", true)) {
            SingleImageActivity.start(this, screenshot.getAbsolutePath(), false);
        }
        Analytics.logEvent(this, "Screenshot Service", "Screenshot Keys Pressed", "Manufacturer: " + Build.MANUFACTURER + " Model: " + Build.MODEL);
        MediaStoreUtils.addToMediaStore(this, screenshot);
    }

    /**
     * An ongoing notification whose tap opens HomeActivity; its two buttons open
     * ScreenshotNotificationRequestActivity with the localized stop or open label as the action,
     * which also keeps their PendingIntents apart.
     */
    private Notification buildNotification() {
        Context context = this;
        Resources resources = this.getResources();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setTicker(context.getString(R.string.starting_service) + "...");
        builder.setSmallIcon(R.drawable.ic_launcher);

        Bitmap image = BitmapFactory.decodeResource(resources,
                R.drawable.ic_launcher);
        // decodeResource returns null when the drawable cannot be decoded as a bitmap, and the
        // large icon is then left out.
        if (image != null)
            builder.setLargeIcon(image);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setContentText(context.getString(R.string.is_running));

        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        builder.setOngoing(true);

        Intent stopIntent = new Intent(context, ScreenshotNotificationRequestActivity.class);
        stopIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String stopAction = context.getString(R.string.stop);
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

    private void loadImageFormats() {
        Resources res = getResources();
        // Set before startObserving because the new watchers scan immediately and filter on this
        // list.
        imageFormats = Arrays.asList(res.getStringArray(R.array.image_formats));
        startObserving();
    }

    public void startObserving() {
        // Stops the old watchers' executors before dropping them; otherwise they would keep
        // scanning the same folders alongside the new ones.
        if (observers != null && !observers.isEmpty()) {
            Iterator iterator = observers.iterator();
            while (iterator.hasNext()) {
                ScreenshotFileWatcher observer = (ScreenshotFileWatcher) iterator.next();
                observer.stop();
            }
            observers.clear();
        } else
            observers = new ArrayList();

        // Watches DCIM/Screenshots and Pictures/Screenshots. Each watcher creates its directory if
        // it is missing.
        String dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separatorChar + "Screenshots";
        observers.add(new ScreenshotFileWatcher(this, dcimDir));

        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separatorChar + "Screenshots";
        observers.add(new ScreenshotFileWatcher(this, path));
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        // Stops each watcher's executor and drops the list, so startObserving builds a fresh one
        // if the service starts again.
        if (observers != null && !observers.isEmpty()) {
            Iterator iterator = observers.iterator();
            while (iterator.hasNext()) {
                ScreenshotFileWatcher observer = (ScreenshotFileWatcher) iterator.next();
                observer.stop();
            }
            observers.clear();
            observers = null;
        }
        super.onDestroy();
    }
}
