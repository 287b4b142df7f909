/*
 * Shows an image-effects editor for one image path. start() packs the path into the launching
 * intent, and onCreate builds the list of effect names. It then places an EffectsFragment for that
 * path in the content frame and posts a runnable to run half a second later. The done menu action
 * asks whatever fragment sits in the content frame to save into an output file under "Edited";
 * cancel ends the screen at once, and back ends it only after a confirmation dialog. Analytics
 * events pair the screen's analytics name with the localized action label.
 */
package com.tools.screenshot.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.analytics.Analytics;
import app.resources.base.BaseActivity;
import app.resources.base.ListEntry;

import com.tools.screenshot.R;
import com.tools.screenshot.fragments.EffectsFragment;
import com.tools.screenshot.theme.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class EffectsShowcaseActivity extends BaseActivity {
    EffectsFragment imageEffectsFragment;

    /**
     * Rejects a null context, a null path and an empty path with NullPointerException before
     * building the intent, so a screen launched this way always finds a non-empty path in
     * getImagePath.
     */
    public static void start(Context context, String imagePath) {
        if (context == null || imagePath == null) {
            throw new NullPointerException("null arguments specified");
        } else if (imagePath.isEmpty()) {
            throw new NullPointerException("imagepath is empty");
        } else {
            Intent intent = new Intent(context, EffectsShowcaseActivity.class);
            intent.putExtra("EXTRA_IMAGE_PATH", imagePath);
            context.startActivity(intent);
        }
    }

    /**
     * A new Handler binds to the calling thread's looper; called from onCreate that is the main
     * thread, so the runnable runs there once delayMillis has passed.
     */
    private void scheduleEffectsShow(int delayMillis) {
        new Handler().postDelayed(new ShowEffectsRunnable(this), delayMillis);
    }

    private String getImagePath() {
        return getIntent().getStringExtra("EXTRA_IMAGE_PATH");
    }

    /**
     * Every entry passes 0 as its second argument and differs only by title; the same list
     * instance goes to EffectItemListener, so the listener's positions follow the order added
     * here.
     */
    private void loadEffects() {
        List list = new ArrayList();
        list.add(new ListEntry(this, 0, getString(R.string.effect_boost)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_brightness)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_color_depth)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_contrast)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_emboss)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_gamma)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_gaussian)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_grayscale)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_hue)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_invert)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_noise)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_rotate)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_saturation)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_sepia)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_sharpen)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_sketch)));
        list.add(new ListEntry(this, 0, getString(R.string.effect_vignette)));
        setItems(list, new EffectItemListener(this, list));
    }

    @Override
    public String getScreenName() {
        return "ImageEffects";
    }

    @Override
    protected String getAnalyticsName() {
        return "ImageEffects";
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly: yes hands off to ExitConfirmListener, and no, with a null
        // listener, only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle(getString(R.string.exit)).setPositiveButton(getString(android.R.string.yes), new ExitConfirmListener(this)).setNegativeButton(getString(android.R.string.no), null).create().show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadEffects();
        // The path comes from the launch intent; a launch that skips start() can leave it null
        // here.
        this.imageEffectsFragment = EffectsFragment.newInstance(getImagePath());
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, this.imageEffectsFragment).commit();
        // commit() only schedules the transaction, so the runnable is posted 500 ms after the
        // fragment has been queued rather than in the same step.
        scheduleEffectsShow(500);
        setupUi();
        Analytics.trackScreen(this, "Effects Showcase");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_effects, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean handled = true;
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_cancel) {
            finish();
            Analytics.trackEvent(this, new String[]{getAnalyticsName(), getString(R.string.cancel)});
        } else if (itemId == R.id.action_done) {
            // Only an EffectsFragment found in the content frame is asked to save; with anything
            // else there, done still logs its event but saves nothing.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
            if (fragment != null && (fragment instanceof EffectsFragment)) {
                ((EffectsFragment) fragment).saveImage(FileUtils.getOutputFile(this, "Edited"));
            }
            Analytics.trackEvent(this, new String[]{getAnalyticsName(), getString(R.string.done)});
        } else {
            // Unhandled items fall through to the base class, and its return value is passed on.
            handled = super.onOptionsItemSelected(menuItem);
        }
        return handled;
    }
}
