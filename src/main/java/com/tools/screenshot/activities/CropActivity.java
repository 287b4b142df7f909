/*
 * start passes an image path as EXTRA_IMAGE_PATH; onCreate puts a CropFragment for that path into
 * the container on first creation only. The menu's done, grid-lines and square items go to the
 * fragment found in that container, and other items go to the superclass.
 */
package com.tools.screenshot.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import app.resources.base.ToolbarActivity;

import com.tools.screenshot.R;
import com.tools.screenshot.fragments.CropFragment;

/**
 * Hosts CropFragment; its menu saves the crop, toggles the grid lines and fixes a square frame.
 */
public class CropActivity extends ToolbarActivity {

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, CropActivity.class);
        // onCreate reads this same extra back to build the fragment.
        intent.putExtra("EXTRA_IMAGE_PATH", path);
        context.startActivity(intent);
    }

    private CropFragment getCropFragment() {
        // Looked up on each call rather than kept in a field, so it also finds the instance the
        // system restored after recreation.
        return (CropFragment) getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    protected String getScreenName() {
        return "CropActivity";
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_multiple_images);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.crop));
        setToolbar(toolbar);
        // A non-null bundle means the activity is being recreated and the fragment manager brings
        // the old CropFragment back; adding another would stack two.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, CropFragment.newInstance(getIntent().getStringExtra("EXTRA_IMAGE_PATH"))).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            getCropFragment().cropAndSave();
        } else if (id == R.id.action_grid_lines) {
            getCropFragment().toggleGridLines();
        } else if (id == R.id.action_square) {
            // A ratio of 1 makes width equal to height, the square frame.
            getCropFragment().setAspectRatio(1);
        } else {
            return super.onOptionsItemSelected(item);
        }
        // true marks the item handled so it is not passed further.
        return true;
    }
}
