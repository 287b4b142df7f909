/*
 * Shows the images of one directory. The start methods put the path in the intent; onCreate reads
 * it and titles the toolbar with the last path segment. It then puts a FolderImagesFragment for
 * the path in the container, or refreshes the one already there. Back first lets the fragment
 * clear a selection. onImagesDeleted sets RESULT_OK so a caller that used startForResult learns of
 * deletions. Opening through start and every finish use the bottom slide animations.
 */
package com.tools.screenshot.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import app.resources.base.ToolbarActivity;

import com.tools.screenshot.R;
import com.tools.screenshot.fragments.FolderImagesFragment;
import com.tools.screenshot.theme.ThemeUtils;

import java.io.File;

public class MultipleImagesActivity extends ToolbarActivity {
    private String directoryName;
    private String directoryPath;
    private Toolbar toolbar;

    public static void start(Activity activity, String directoryPath) {
        Intent intent = new Intent(activity, MultipleImagesActivity.class);
        intent.putExtra("EXTRA_DIRECTORY_PATH", directoryPath);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    /**
     * Unlike start, no transition override is applied when opening.
     */
    public static void startForResult(Activity activity, String directoryPath, int requestCode) {
        Intent intent = new Intent(activity, MultipleImagesActivity.class);
        intent.putExtra("EXTRA_DIRECTORY_PATH", directoryPath);
        activity.startActivityForResult(intent, requestCode);
    }

    private void readExtras() {
        this.directoryPath = getIntent().getStringExtra("EXTRA_DIRECTORY_PATH");
        // Keeps the text after the last separator, e.g. "/sdcard/Pictures/Screenshots" gives
        // "Screenshots". With no separator, lastIndexOf returns -1 and the whole path is kept; a
        // path ending in a separator gives an empty name; a null path throws here.
        this.directoryName = this.directoryPath.substring(this.directoryPath.lastIndexOf(File.separatorChar) + 1);
    }

    private void setupToolbar() {
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        this.toolbar.setLogo(R.drawable.ic_action_image_photo_album);
        // An empty name, as from a path ending in a separator, falls back to the app name.
        this.toolbar.setTitle((this.directoryName == null || this.directoryName.isEmpty()) ? getString(R.string.app_name) : this.directoryName);
        setToolbar(this.toolbar);
    }

    private Fragment getContainerFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private void showImagesFragment() {
        // The cast is unchecked and throws ClassCastException if the container holds another
        // fragment type. A fragment the manager has already restored is refreshed rather than
        // replaced.
        FolderImagesFragment imagesFragment = (FolderImagesFragment) getContainerFragment();
        if (imagesFragment == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FolderImagesFragment.newInstance(this.directoryPath)).commit();
        } else {
            imagesFragment.refresh(this);
        }
    }

    /**
     * Tells the screen that opened this one, through the result, that files were deleted.
     */
    public void onImagesDeleted() {
        setResult(RESULT_OK);
    }

    @Override
    protected String getScreenName() {
        return "MultipleImagesActivity";
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including the one back triggers, so closing also uses the bottom
        // slide pair.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        Fragment containerFragment = getContainerFragment();
        if (containerFragment == null || !(containerFragment instanceof FolderImagesFragment)) {
            super.onBackPressed();
        } else if (!((FolderImagesFragment) containerFragment).clearSelection()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be set before setupToolbar looks up the toolbar. readExtras must run
        // before it because the title needs directoryName.
        setContentView(R.layout.activity_multiple_images);
        readExtras();
        setupToolbar();
        showImagesFragment();
    }
}
