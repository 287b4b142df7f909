/*
 * Runs ScreenshotUtils.processSavedScreenshot on one fixed path, once with four feedback
 * preferences all on and once all off. It then checks the media scan, toast, vibration, click
 * sound, image viewer and notification. setUp registers the raw click resource with
 * ShadowMediaPlayer so the player can prepare it, and it records every player created so the sound
 * can be inspected.
 */
package com.tools.screenshot.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.SingleImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * What follows a saved screenshot (ScreenshotUtils.processSavedScreenshot), with every setting on
 * and with every setting off.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The file is never written; its name shows up as the notification title in the "off" case.
     */
    private final String path = new File(app.getExternalFilesDir(null), "2024_5_6_3_5_9_42_PM.png").getPath();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(100, 0) gives a 100 ms duration and no preparation delay; without an entry for
        // this data source, ShadowMediaPlayer cannot prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.click),
                new ShadowMediaPlayer.MediaInfo(100, 0));
        // Every MediaPlayer created during the test lands in players, so the count shows whether a
        // sound was played.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    private void applySettings(boolean on) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
        // All four keys take the same value, so each test covers one extreme.
        for (String key : new String[]{"PREF_DISPLAY_TOAST", "PREF_VIBRATE", "PREF_PLAY_SOUND", "PREF_SHOW_POST_CAPTURE_ACTIONS"}) {
            editor.putBoolean(key, on);
        }
        editor.commit();
        ScreenshotUtils.processSavedScreenshot(app, path);
        // Idling runs the work that processSavedScreenshot posts, so the effects checked
        // afterwards have already happened.
        TestUtil.idle();
        // The media scan of the path happens whether the settings are on or off.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
    }

    @Test
    public void settingsOnToastVibrateSoundAndShowTheImage() {
        applySettings(true);
        assertEquals("Screenshot saved!", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(1, players.size());
        assertEquals(R.raw.click, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleImageActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(path, shown.getStringExtra("EXTRA_IMAGE_PATH"));
        // With post-capture actions on, the viewer opens directly and no notification is posted.
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void settingsOffPostANotificationThatOpensTheImage() {
        applySettings(false);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(players.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        assertEquals("2024_5_6_3_5_9_42_PM.png", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(path, notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Screenshot saved!", notification.tickerText.toString());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(new File(path)), open.getData());
        assertEquals("image/*", open.getType());
    }
}
