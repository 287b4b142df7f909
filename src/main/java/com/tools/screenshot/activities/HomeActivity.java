/*
 * Hosts the app's main navigation list. loadMenuItems builds titled entries with icons, and both a
 * row click and the restore at startup go through openItem. openItem maps the title text back to a
 * fragment and shows it in the content frame. Matching uses localized titles, so the locale
 * applied in onCreate before the list is built must match the one getString uses in openItem. The
 * store row opens a store page instead of a fragment and is never kept as the selected row.
 */
package com.tools.screenshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import app.resources.base.BaseActivity;
import app.resources.base.ListEntry;
import app.resources.market.Market;
import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.fragments.ImagesFragment;
import com.tools.screenshot.fragments.FolderImagesFragment;
import com.tools.screenshot.fragments.SettingsFragment;
import com.tools.screenshot.fragments.TriggersFragment;
import com.tools.screenshot.theme.FileUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * Dispatches on the row's title rather than its position, so reordering loadMenuItems does not
     * change what a row opens. A title with no branch leaves fragment null, and the current
     * content stays.
     */
    private void openItem(int position) {
        String title = getItem(position).getTitle();
        Fragment fragment = null;
        if (!title.equals(getString(R.string.trigger_methods))) {
            if (title.equals(getString(R.string.screenshot_directory))) {
                fragment = FolderImagesFragment.newInstance(ScreenshotUtils.getScreenshotDirectory(this));
            } else if (title.equals(getString(R.string.all_images))) {
                fragment = ImagesFragment.newInstance();
            } else if (title.equals(getString(R.string.settings))) {
                fragment = new SettingsFragment();
            } else if (title.equals(getString(R.string.edited))) {
                fragment = FolderImagesFragment.newInstance(FileUtils.getDirectory(this, "Edited").getAbsolutePath());
            } else if (title.equals(getString(R.string.cropped))) {
                fragment = FolderImagesFragment.newInstance(FileUtils.getDirectory(this, "Cropped").getAbsolutePath());
            } else if (title.equals(getString(R.string.favorites))) {
                // Unlike the Edited and Cropped rows, this passes the localized title itself
                // rather than a directory path.
                fragment = FolderImagesFragment.newInstance(getString(R.string.favorites));
            } else if (title.equals(getString(R.string.capture_screenshot_pro))) {
                // Leaves fragment null, so the content frame is not replaced.
                Market.openMarket(this, "com.tools.screenshot_pro");
            }
        } else {
            fragment = new TriggersFragment();
        }
        if (fragment != null) {
            showFragment(fragment);
        }
    }

    /**
     * Row order here fixes the positions that the base class saves and restoreSelection later
     * reopens.
     */
    private void loadMenuItems() {
        List list = new ArrayList();
        list.add(new ListEntry(this, R.drawable.ic_trigger, getString(R.string.trigger_methods)));
        list.add(new ListEntry(this, R.drawable.ic_image_photo_library, getString(R.string.all_images)));
        list.add(new ListEntry(this, R.drawable.ic_image_camera_black, getString(R.string.screenshot_directory)));
        list.add(new ListEntry(this, R.drawable.ic_image_crop, getString(R.string.cropped)));
        list.add(new ListEntry(this, R.drawable.ic_image_edit_black, getString(R.string.edited)));
        list.add(new ListEntry(this, R.drawable.ic_action_favorite, getString(R.string.favorites)));
        list.add(new ListEntry(this, R.drawable.ic_action_settings, getString(R.string.settings)));
        list.add(new ListEntry(this, R.drawable.ic_image_camera_black, getString(R.string.capture_screenshot_pro)));
        setItems(list, this);
    }

    private String getSavedLocale() {
        // The stored PREF_LANGUAGE value (default 0) indexes the locales array; a stored value
        // beyond the array's length throws ArrayIndexOutOfBoundsException.
        return getResources().getStringArray(R.array.locales)[new AppPreferences(this).getInt("PREF_LANGUAGE", 0)];
    }

    private void restoreSelection() {
        int savedPosition = getSavedPosition();
        // Any negative saved position is clamped to 0, the first row, which opens
        // TriggersFragment.
        if (savedPosition < 0) {
            savedPosition = 0;
        }
        // Selecting before opening lets the setSelectedPosition override skip saving the store
        // row, while openItem still acts on it.
        setSelectedPosition(savedPosition);
        openItem(savedPosition);
    }

    /**
     * The store row opens the store page and is not saved as the chosen row.
     */
    @Override
    public void setSelectedPosition(int position) {
        if (!getItem(position).getTitle().equals(getString(R.string.capture_screenshot_pro))) {
            super.setSelectedPosition(position);
        }
    }

    @Override
    protected String getScreenName() {
        return "Home";
    }

    @Override
    protected String getAnalyticsName() {
        return "Home";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Applied before the rows are built, so their titles and openItem's comparisons use the
        // same language.
        applyLocale(getSavedLocale());
        loadMenuItems();
        restoreSelection();
    }

    /**
     * Reloads the folders when images were deleted in a folder opened from them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // instanceof also rejects a null fragment. Only request code 1 with RESULT_OK, the result
        // MultipleImagesActivity.onImagesDeleted sets, triggers the reload.
        if (requestCode == 1 && resultCode == RESULT_OK && fragment instanceof ImagesFragment) {
            ((ImagesFragment) fragment).reloadDirectories();
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads PREF_LANGUAGE again on every resume instead of reusing the value from onCreate.
        applyLocale(getSavedLocale());
    }
}
