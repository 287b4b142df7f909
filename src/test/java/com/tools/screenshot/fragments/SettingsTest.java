/*
 * Robolectric tests of the settings screen reached from Home's drawer, and of the screens that
 * later read the stored settings. openSettings starts Home, picks drawer row 6 and returns the
 * content fragment's view. tap drives RippleView items, whose listeners wait for their animation,
 * while find and items read the views inside dialogs. Each test changes one setting through the
 * UI, then checks the stored preference and the code that reads it: theme colours, save folder,
 * language restart, image format and the service switches.
 */
package com.tools.screenshot.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.activities.HomeDrawerTest;
import com.tools.screenshot.activities.SettingsActivity;
import com.tools.screenshot.folderpicker.FolderPickerDialog;
import com.tools.screenshot.services.OverlayService;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.theme.ThemeColor;
import com.tools.screenshot.theme.ThemeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The settings screen, opened from Home's drawer, and SettingsActivity around it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Settings are seeded and checked through this store by key.
     */
    private final AppPreferences prefs = new AppPreferences(app);
    /**
     * Kept so the language test can take the old Home through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    /** Starts the app and chooses Settings in Home's drawer. */
    private View openSettings() {
        controller = HomeDrawerTest.startHome();
        home = controller.get();
        ((ListView) home.findViewById(R.id.left_drawer)).performItemClick(null, 6, 6);
        // Idling lets the drawer's fragment transaction run, so content_frame holds the settings
        // fragment.
        TestUtil.idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /**
     * Taps a RippleView as a finger would; it tells its listener once its ripple has been drawn
     * to the end, so the frames are drawn here as the screen would draw them.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Down and up 50 ms apart at (1, 1) make a tap inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // The 1x1 bitmap only gives draw a target.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty frames 10 ms apart cover 600 ms of clock; a ripple that needed longer would not
        // reach its end, and its listener would not fire.
        for (int frame = 0; frame < 60; frame++) {
            view.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void themePickStoresTheColourAndLaterScreensUseIt() {
        View settings = openSettings();
        tap(settings.findViewById(R.id.rv_theme));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView colours = (RecyclerView) find(picker.getWindow().getDecorView(), RecyclerView.class);
        // 13 colours, one per theme index; tapping the first stores index 0.
        assertEquals(13, colours.getAdapter().getItemCount());
        tap(colours.getChildAt(0));
        // The default 12 differs from 0, so a missing key fails this check.
        assertEquals(0, prefs.getInt("PREF_CURRENT_THEME", 12));
        assertEquals("Blue", ((TextView) settings.findViewById(R.id.tv_theme)).getText().toString());
        assertFalse(picker.isShowing());

        SettingsActivity later = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestUtil.idle();
        // A settings screen created afterwards is themed from the stored index, so its
        // colorPrimary is the blue colour resource.
        assertEquals(app.getResources().getColor(R.color.blue), primary(later.getTheme()));
        assertEquals("Blue", ((TextView) later.findViewById(R.id.tv_theme)).getText().toString());
        assertEquals(1, ((ViewGroup) later.findViewById(R.id.ll_bottom)).getChildCount());
    }

    @Test
    public void everyThemeIndexHasItsOwnStyleAndColours() {
        String[] names = app.getResources().getStringArray(R.array.colors);
        assertEquals(ThemeColor.values().length, names.length);
        for (int i = 0; i < names.length; i++) {
            // Storing the index first makes every ThemeUtils call below read it.
            prefs.putInt("PREF_CURRENT_THEME", i);
            // For the entry "Blue" the expected names are BlueTheme, blue and blue_dark; spaces
            // are dropped for the style and turned into underscores for the colours.
            String name = names[i].replace(" ", "");
            String colour = names[i].toLowerCase().replace(' ', '_');
            assertEquals(name + "Theme", app.getResources().getResourceEntryName(ThemeUtils.getThemeStyle(app)));
            assertEquals(colour, app.getResources().getResourceEntryName(ThemeUtils.getThemeColorRes(app)));
            assertEquals(colour + "_dark", app.getResources().getResourceEntryName(ThemeUtils.getThemeDarkColorRes(app)));
            // The style's colorPrimary must equal the colour ThemeUtils reports for the same
            // index.
            assertEquals(ThemeUtils.getThemeColor(app), primary(new ContextThemeWrapper(app, ThemeUtils.getThemeStyle(app)).getTheme()));
        }
    }

    @Test
    public void folderPickerBrowsesAndItsChoiceBecomesTheSaveFolder() {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "a/b").mkdirs();
        new File(root, "c").mkdirs();
        View settings = openSettings();
        tap(settings.findViewById(R.id.rv_save_loc));
        // The picker is found by its fragment tag, which is the select string.
        FolderPickerDialog picker = (FolderPickerDialog) home.getSupportFragmentManager().findFragmentByTag(home.getString(R.string.select));
        ListView folders = (ListView) find(picker.getDialog().getWindow().getDecorView(), ListView.class);
        // Every listing starts with ".."; at the root it shows a and c.
        assertEquals("[.., a, c]", items(folders));
        folders.performItemClick(null, 1, 1);
        // Row 1 enters a, row 1 again enters b, which has no subfolders, and row 0 goes back up to
        // a.
        assertEquals("[.., b]", items(folders));
        folders.performItemClick(null, 1, 1);
        assertEquals("[..]", items(folders));
        folders.performItemClick(null, 0, 0);
        assertEquals("[.., b]", items(folders));
        ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestUtil.idle();

        String chosen = new File(root, "a").getAbsolutePath();
        assertEquals(chosen, prefs.getString("PREF_IMAGE_LOC", null));
        assertEquals(chosen, ((TextView) settings.findViewById(R.id.tv_loc)).getText().toString());
        // The chosen folder becomes the screenshot directory.
        assertEquals(chosen, ScreenshotUtils.getScreenshotDirectory(app));
    }

    @Test
    public void anotherLanguageRestartsHomeAndTheSameOneDoesNot() {
        ((Spinner) openSettings().findViewById(R.id.spinner_language)).setSelection(2);
        TestUtil.idle();
        // Language index 2 is stored, and Home finishes so it can restart in that language.
        assertEquals(2, prefs.getInt("PREF_LANGUAGE", 0));
        assertTrue(home.isFinishing());
        // the finished Home is gone, with its fragments, before the relaunch runs
        controller.pause().stop().destroy();
        // Advancing the main looper lets the relaunch posted to it run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent restart = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());

        HomeActivity next = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        TestUtil.idle();
        assertEquals(2, ((Spinner) next.findViewById(R.id.spinner_language)).getSelectedItemPosition());
        // The relaunched Home shows its drawer in the new language and keeps the same spinner
        // position, so it does not restart again.
        assertEquals("Ajustes", next.getItem(6).getTitle());
        assertFalse(next.isFinishing());
    }

    @Test
    public void formatChoiceIsUsedByCaptures() {
        // The rooted flag is set first; with it the format card is visible.
        prefs.putBoolean("PREF_IS_DEV_ROOTED", true);
        View settings = openSettings();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.cv_format).getVisibility());
        ((Spinner) settings.findViewById(R.id.spinner_format)).setSelection(1);
        TestUtil.idle();
        assertEquals(1, prefs.getInt("PREF_IMAGE_FORMAT", 0));
        assertEquals(app.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // Format index 1 gives a .jpg capture path and JPEG compression.
        assertTrue(ScreenshotUtils.getScreenshotFilePath(app).endsWith(".jpg"));
        assertEquals(Bitmap.CompressFormat.JPEG, ScreenshotUtils.getImageCompressFormat(app));
    }

    @Test
    public void switchesStoreTheirSettingAndRestartTheRunningService() {
        prefs.putBoolean("PREF_IS_DEV_ROOTED", true);
        // With the service enabled, every switch change must start OverlayService again.
        prefs.putBoolean("PREF_SERVICE_ENABLED", true);
        View settings = openSettings();
        int[] switches = {R.id.switch_auto_start, R.id.switch_sound, R.id.switch_post_capture, R.id.switch_toast, R.id.switch_vibrate};
        String[] keys = {"PREF_AUTO_START_ON_BOOT", "PREF_PLAY_SOUND", "PREF_SHOW_POST_CAPTURE_ACTIONS", "PREF_DISPLAY_TOAST", "PREF_VIBRATE"};
        // Each switch's state before its click; the click must store the opposite, and reading
        // with this default fails when nothing was stored.
        boolean[] before = {false, true, true, false, true};
        for (int i = 0; i < switches.length; i++) {
            // Cleared each round so the next started service comes from this click.
            shadowOf(app).clearStartedServices();
            settings.findViewById(switches[i]).performClick();
            assertEquals(!before[i], prefs.getBoolean(keys[i], before[i]));
            assertEquals(OverlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    private static int primary(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // Passing true follows references, so data holds the colour value itself.
        theme.resolveAttribute(R.attr.colorPrimary, value, true);
        return value.data;
    }

    /**
     * Depth-first search that returns the first view of the type, the start view included, or null
     * when none is found.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // Views that are not groups skip the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds "[.., a, c]"-style text from each item's string form, matching the folder picker
     * assertions.
     */
    private static String items(ListView list) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(i == 0 ? "" : ", ").append(list.getAdapter().getItem(i));
        }
        return "[" + text + "]";
    }
}
