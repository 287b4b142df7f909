/*
 * Robolectric tests that drive the trigger screen of HomeActivity, the ScreenshotUtils service
 * switch, the capture widget and the boot broadcast. Each test checks what lands in the default
 * shared preferences and which services the application shadow records as started or stopped.
 * services() drains those shadow queues, so each check sees only what happened since the previous
 * one. Preferences and queues belong to the one application, so the order of steps inside a test
 * matters.
 */
package com.tools.screenshot.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.AppWidgetUpdateHandlerActivity;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.theme.ThemeUtils;
import com.tools.screenshot.widgets.CaptureScreenshotAppWidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The trigger screen (switches, threshold, service toggle, ads), the service state rules, the
 * home-screen widget and the start on boot.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerMethodsTest {

    /**
     * Every key is written and read through these same default preferences, so the code under test
     * and the assertions share one store.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void triggerScreenStoresEachSwitch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The root check runs after setup, and it marks itself done by turning PREF_TEST_FOR_ROOT2
        // false; the next line shows it found root here, so the trigger list shows and the steps
        // stay hidden.
        TestUtil.waitFor(() -> !prefs.getBoolean("PREF_TEST_FOR_ROOT2", true));
        assertTrue(prefs.getBoolean("PREF_IS_DEV_ROOTED", false));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_screenshot_triggers).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_trigger_steps).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.switch_button_combo).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_shake_threshold).getVisibility());

        // With the service already marked enabled, each switch change below restarts
        // OverlayService; that is why three clicks give three starts.
        prefs.edit().putBoolean("PREF_SERVICE_ENABLED", true).commit();
        home.findViewById(R.id.switch_notification).performClick();
        home.findViewById(R.id.switch_overlay_btn).performClick();
        home.findViewById(R.id.switch_shake).performClick();
        assertFalse(prefs.getBoolean("PREF_IS_NOTIFICATION_ENABLED", true));
        assertFalse(prefs.getBoolean("PREF_IS_OVERLAY_ENABLED", true));
        assertTrue(prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false));
        assertEquals("OverlayService OverlayService OverlayService", services(true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_shake_threshold).getVisibility());
        SeekBar threshold = home.findViewById(R.id.sb_shake_threshold);
        assertEquals(3000, threshold.getMax());
        // 1500 is only the displayed default: the next line shows that nothing is stored until the
        // bar moves.
        assertEquals(1500, threshold.getProgress());
        assertFalse(prefs.contains("PREF_SHAKE_THRESHOLD"));
        // One DPAD_RIGHT press moves a SeekBar by its key increment, which Android sets to max/20
        // by default: 3000/20 = 150, so 1500 + 150 gives the stored 1650.
        threshold.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1650, prefs.getInt("PREF_SHAKE_THRESHOLD", 0));

        // Turning the button combo on swaps the started service for the directory observer and
        // opens a dialog.
        home.findViewById(R.id.switch_button_combo).performClick();
        assertTrue(prefs.getBoolean("PREF_BUTTON_COMBO", false));
        assertEquals("ScreenshotDirectoryObserverService", services(true));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The tutorial menu item wraps a VIEW intent in a chooser rather than starting a viewer
        // directly.
        shadowOf(home).clickMenuItem(R.id.action_tutorial);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** The services started (or stopped) since the last call, by simple class name. */
    private String services(boolean started) {
        // Polls one shadow queue until it returns null; each get removes its entry, so a call
        // empties the queue.
        StringBuilder names = new StringBuilder();
        for (Intent i; (i = started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService()) != null; ) {
            // Short class names look like ".services.OverlayService"; swapping ".services." for a
            // space gives " OverlayService", and trim() later drops the leading space, so two
            // services read "OverlayService ScreenshotDirectoryObserverService".
            names.append(i.getComponent().getShortClassName().replace(".services.", " "));
        }
        return names.toString().trim();
    }

    private static int background(View view) {
        // Takes the drawable for the view's current state and reads its solid color; the cast
        // requires that drawable to be a GradientDrawable.
        return ((GradientDrawable) view.getBackground().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void serviceToggleWithoutRootShowsStepsAndInterstitial() throws Exception {
        // Marks the root check as done while leaving PREF_IS_DEV_ROOTED unset, so the screen
        // treats the device as unrooted and shows the steps layout instead of the trigger list.
        prefs.edit().putBoolean("PREF_TEST_FOR_ROOT2", false).commit();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        assertEquals(View.GONE, home.findViewById(R.id.view_screenshot_triggers).getVisibility());
        View steps = home.findViewById(R.id.trigger_steps);
        assertEquals(View.GONE, steps.getVisibility());
        AdView banner = (AdView) ((ViewGroup) home.findViewById(R.id.header)).getChildAt(0);
        assertTrue(banner.getRequest().getKeywords().contains("screenshot"));
        // The interstitial is held in a private field of the fragment in content_frame, so the
        // test reaches it by reflection.
        InterstitialAd interstitial = ReflectionHelpers.getField(
                home.getSupportFragmentManager().findFragmentById(R.id.content_frame), "interstitialAd");
        // Marked loaded so that a show call on it counts; the shown count is checked after each
        // toggle.
        interstitial.setLoaded(true);

        Button toggle = home.findViewById(R.id.view_trigger_steps).findViewById(R.id.btn_service_toggle);
        assertEquals(home.getString(R.string.start_service), toggle.getText().toString());
        // Unrooted, a start launches only the directory observer, and it turns the button red with
        // the stop label.
        toggle.performClick();
        assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
        assertEquals("ScreenshotDirectoryObserverService", services(true));
        assertEquals(View.VISIBLE, steps.getVisibility());
        assertEquals(home.getString(R.string.stop_service), toggle.getText().toString());
        assertEquals(home.getResources().getColor(R.color.red), background(toggle));
        assertEquals(home.getString(R.string.service_started_successfully), ShadowToast.getTextOfLatestToast());
        // Starting the service never shows the interstitial; only the stop below does.
        assertEquals(0, interstitial.getShownCount());

        toggle.performClick();
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        // Stopping always stops both services, whichever one was running.
        assertEquals("OverlayService ScreenshotDirectoryObserverService", services(false));
        assertEquals(View.GONE, steps.getVisibility());
        assertEquals(home.getString(R.string.start_service), toggle.getText().toString());
        assertEquals(ThemeUtils.getThemeColor(home), background(toggle));
        assertEquals(1, interstitial.getShownCount());

        // the hidden root layout's toggle has no listener of the screen's: a click flips the service once
        home.findViewById(R.id.view_screenshot_triggers).findViewById(R.id.btn_service_toggle).performClick();
        assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    @Test
    public void serviceStateFollowsRootAndButtonCombo() {
        // Row i sets rooted = i < 2 and combo = i even: rooted with combo starts both services,
        // rooted alone starts the overlay only, and an unrooted device starts the observer whether
        // or not combo is set.
        String[] expected = {"OverlayService ScreenshotDirectoryObserverService", "OverlayService",
                "ScreenshotDirectoryObserverService", "ScreenshotDirectoryObserverService"};
        for (int i = 0; i < 4; i++) {
            prefs.edit().putBoolean("PREF_IS_DEV_ROOTED", i < 2).putBoolean("PREF_BUTTON_COMBO", i % 2 == 0).commit();
            ScreenshotUtils.setScreenshotServiceEnabled(app, true, false, false, null);
            assertEquals(expected[i], services(true));
            assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
            // Disabling stops both services in every row, and the stopped queue is drained again
            // each time.
            ScreenshotUtils.setScreenshotServiceEnabled(app, false, false, false, null);
            assertEquals("OverlayService ScreenshotDirectoryObserverService", services(false));
            assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        }
    }

    @Test
    public void widgetTapTogglesServiceAfterTheSteps() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget starts with the "off" layout, and its click fires an activity intent at the
        // handler.
        int id = widgets.createWidget(CaptureScreenshotAppWidgetProvider.class, R.layout.appwidget_capture_screenshot_off);
        widgets.getViewFor(id).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(AppWidgetUpdateHandlerActivity.class.getName(), tap.getComponent().getClassName());

        AppWidgetUpdateHandlerActivity handler = Robolectric.buildActivity(AppWidgetUpdateHandlerActivity.class, tap).setup().get();
        // With the service off, the handler first shows its steps dialog and stays open.
        assertFalse(handler.isFinishing());
        // Confirming starts the service (the observer, since nothing marks root) and closes the
        // handler; TestUtil.idle() runs the posted work.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertEquals("ScreenshotDirectoryObserverService", services(true));
        assertTrue(handler.isFinishing());
        // The widget layout follows the stored service state and now switches to "on".
        assertEquals(R.layout.appwidget_capture_screenshot_on, CaptureScreenshotAppWidgetProvider.buildRemoteViews(app).getLayoutId());

        // The same tap with the service on turns it off at once, with no dialog, and the handler
        // finishes in onCreate.
        handler = Robolectric.buildActivity(AppWidgetUpdateHandlerActivity.class, tap).setup().get();
        assertTrue(handler.isFinishing());
        assertFalse(prefs.getBoolean("PREF_SERVICE_ENABLED", true));
        assertEquals(R.layout.appwidget_capture_screenshot_off, CaptureScreenshotAppWidgetProvider.buildRemoteViews(app).getLayoutId());
    }

    @Test
    public void bootStartsServiceOnlyWhenAutoStartIsOn() {
        // With default preferences, auto start is off, so boot starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestUtil.idle();
        assertEquals("", services(true));
        prefs.edit().putBoolean("PREF_AUTO_START_ON_BOOT", true).putBoolean("PREF_IS_DEV_ROOTED", true).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        TestUtil.idle();
        // Rooted without button combo, boot starts only OverlayService and records the service as
        // enabled.
        assertEquals("OverlayService", services(true));
        assertTrue(prefs.getBoolean("PREF_SERVICE_ENABLED", false));
    }
}
