/*
 * Drives HomeActivity through Robolectric, reaching it as the launcher does: LicenseCheck is built
 * first, then Home is built from the intent LicenseCheck started. The drawer test walks every row
 * of the left drawer, checking each row's icon, its title and the fragment or activity its click
 * opens. It then checks that a fresh Home restores the last screen row that was chosen. The
 * language test stores a language index in AppPreferences before start and again between pause and
 * resume, and reads the locale Home applied. startHome is public and static, so other tests can
 * reach Home the same way.
 */
package com.tools.screenshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.fragments.ImagesFragment;
import com.tools.screenshot.fragments.FolderImagesFragment;
import com.tools.screenshot.fragments.SettingsFragment;
import com.tools.screenshot.fragments.TriggersFragment;
import com.tools.screenshot.theme.ScreenshotUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The home drawer (rows, screens, store page, saved row, theme colour) and the language.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDrawerTest {

    /** Starts the app at its launcher, LicenseCheck, and follows it to Home. */
    public static ActivityController<HomeActivity> startHome() {
        LicenseCheck start = Robolectric.buildActivity(LicenseCheck.class).setup().get();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, shadowOf(start).getNextStartedActivity()).setup();
        TestUtil.idle();
        return home;
    }

    /**
     * The fragment now in content_frame, where each drawer row's screen is placed.
     */
    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void drawerRowsOpenTheirScreensAndTheChosenRowIsRestored() {
        // Theme index 0 is stored before Home is built, so the toolbar colour checked next must be
        // the one that index gives, blue.
        new AppPreferences(RuntimeEnvironment.getApplication()).putInt("PREF_CURRENT_THEME", 0);
        HomeActivity home = startHome().get();
        assertEquals(home.getResources().getColor(R.color.blue), ((ColorDrawable) home.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(TriggersFragment.class, shown(home).getClass());

        // There are eight titles but seven screens, because the last row opens no fragment and is
        // checked against the started store intent instead. folders lines up with screens: null
        // means no directory argument is checked, and row 5 is expected to pass the favourites
        // title rather than a path.
        int[] titles = {R.string.trigger_methods, R.string.all_images, R.string.screenshot_directory, R.string.cropped, R.string.edited, R.string.favorites, R.string.settings, R.string.capture_screenshot_pro};
        Class<?>[] screens = {TriggersFragment.class, ImagesFragment.class, FolderImagesFragment.class, FolderImagesFragment.class, FolderImagesFragment.class, FolderImagesFragment.class, SettingsFragment.class};
        String dir = ScreenshotUtils.getScreenshotDirectory(home);
        String[] folders = {null, null, dir, dir + "/Cropped", dir + "/Edited", home.getString(R.string.favorites), null};
        ListView drawer = (ListView) home.findViewById(R.id.left_drawer);
        for (int i = 0; i < titles.length; i++) {
            View row = drawer.getAdapter().getView(i, null, drawer);
            assertNotNull(((ImageView) row.findViewById(R.id.iv_icon)).getDrawable());
            assertEquals(home.getString(titles[i]), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // The row view built by the adapter itself is passed, so the click listener gets the
            // same view a real tap would give it.
            drawer.performItemClick(row, i, i);
            TestUtil.idle();
            if (i < screens.length) {
                assertEquals(screens[i], shown(home).getClass());
                if (folders[i] != null) {
                    assertEquals(folders[i], shown(home).getArguments().getString("EXTRA_DIRECTORY_PATH"));
                }
            } else {
                assertEquals("market://details?id=com.tools.screenshot_pro", shadowOf(home).getNextStartedActivity().getDataString());
            }
        }

        // Row 3 is clicked, then the store row. The store row only starts an activity, so the new
        // Home below is expected to come back on row 3 with the Cropped folder, not on row 7.
        drawer.performItemClick(null, 3, 3);
        drawer.performItemClick(null, 7, 7);
        HomeActivity next = startHome().get();
        assertEquals(3, ((ListView) next.findViewById(R.id.left_drawer)).getCheckedItemPosition());
        assertEquals(dir + "/Cropped", shown(next).getArguments().getString("EXTRA_DIRECTORY_PATH"));
    }

    @Test
    public void savedLanguageIndexIsTheLocaleOnCreateAndResume() {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        // Index 1 is expected to give German, and after pause and resume index 3 gives French. The
        // activity is not recreated, so resume alone must pick up the new value.
        prefs.putInt("PREF_LANGUAGE", 1);
        ActivityController<HomeActivity> home = startHome();
        assertEquals("de", home.get().getResources().getConfiguration().locale.getLanguage());
        prefs.putInt("PREF_LANGUAGE", 3);
        home.pause().resume();
        assertEquals("fr", home.get().getResources().getConfiguration().locale.getLanguage());
    }
}
