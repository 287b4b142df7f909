/*
 * Displays one image file: start passes its path as EXTRA_IMAGE_PATH, and onCreate turns it into a
 * File, titles the toolbar with the file name and adds a SingleImageFragment on first creation.
 * The menu reuses that File: crop opens CropActivity on the same path, and print sends a file URI,
 * MIME type and title to PrintDialogActivity, whose JavaScript bridge reads them back.
 */
package com.tools.screenshot.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.base.ToolbarActivity;

import com.tools.screenshot.R;
import com.tools.screenshot.fragments.SingleImageFragment;
import com.tools.screenshot.theme.FileUtils;

import java.io.File;

/**
 * Shows one image full screen, with crop and print in its menu.
 */
public class SingleImageActivity extends ToolbarActivity {

    /**
     * Kept so the menu actions act on the same file the title and fragment show.
     */
    private File imageFile;

    /**
     * animate slides the screen in from the bottom when started from an activity. From any other
     * context the screen starts in a new task.
     */
    public static void start(Context context, String path, boolean animate) {
        Intent intent = new Intent(context, SingleImageActivity.class);
        intent.putExtra("EXTRA_IMAGE_PATH", path);
        // Starting an activity from a context that isn't an Activity needs NEW_TASK, so a service
        // or widget can call this too.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity and must follow startActivity to apply
        // to this transition.
        if (animate && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        }
    }

    @Override
    protected String getScreenName() {
        return "SingleImageActivity";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_multiple_images);
        // A missing extra gives null here and the File constructor throws NullPointerException, so
        // every start must supply the path.
        imageFile = new File(getIntent().getStringExtra("EXTRA_IMAGE_PATH"));
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(imageFile.getName());
        setToolbar(toolbar);
        // Skipped on recreation, when the fragment manager restores the existing fragment.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, SingleImageFragment.newInstance(imageFile.getAbsolutePath())).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_single_image, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_crop) {
            CropActivity.start(this, imageFile.getAbsolutePath());
        } else if (id == R.id.action_print) {
            // PrintJsInterface reads exactly these three: getType from the MIME type, getContent
            // from the data URI, getTitle from the "title" extra.
            Intent intent = new Intent(this, PrintDialogActivity.class);
            intent.setDataAndType(Uri.fromFile(imageFile), FileUtils.getMimeType(imageFile));
            intent.putExtra("title", imageFile.getName());
            startActivity(intent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
