/*
 * Shows one image file in a crop view and writes the chosen region to a new output file.
 * newInstance puts the path in the arguments, onCreate turns it into imageFile, onViewCreated
 * binds the crop view, and onActivityCreated loads the bitmap through Glide into a
 * CropImageTarget. That target sets the bitmap on the view and applies the grid preference.
 * cropAndSave runs one SaveImageTask at a time; its CropTaskCallback clears cropTask and finishes
 * the activity. Grid visibility is kept in AppPreferences and shared by applyGridPreference and
 * toggleGridLines.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.edmodo.cropper.CropImageView;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.CropActivity;
import com.tools.screenshot.task.SaveImageTask;
import com.tools.screenshot.theme.FileUtils;

import java.io.File;

import app.resources.preferences.AppPreferences;

public class CropFragment extends Fragment {

    /**
     * Set once in onCreate from the arguments and read by onActivityCreated as the Glide source.
     */
    private File imageFile;
    /**
     * Created in onActivityCreated, so the grid methods work only after that callback has run.
     */
    private AppPreferences prefs;

    /**
     * Package-private so CropImageTarget can set the loaded bitmap; it is null until
     * onViewCreated.
     */
    CropImageView cropImageView;

    /**
     * Non-null while a save runs, so cropAndSave will not start a second task; CropTaskCallback
     * sets it back to null.
     */
    SaveImageTask cropTask;

    /**
     * Returns null when getActivity() gives no activity or the activity is not a CropActivity.
     */
    private DisplayMetrics getDisplayMetrics() {
        DisplayMetrics result = null;

        Activity a = getActivity();
        if (a != null && a instanceof CropActivity) {
            result = new DisplayMetrics();
            // Fills result with the default display's size in pixels, which onActivityCreated uses
            // to bound the decoded bitmap.
            a.getWindowManager().getDefaultDisplay().getMetrics(result);
        }

        return result;
    }

    /**
     * Construct a new instance.
     *
     * @param filePath absolute path to the file to be cropped
     */
    public static CropFragment newInstance(String filePath) {
        // Rejects a missing path when the fragment is created; onCreate checks the same thing
        // again when the fragment restores.
        if (filePath == null || filePath.isEmpty()) {
            throw new IllegalArgumentException("imagePath is required");
        }

        Bundle args = new Bundle();
        // This key must match the one onCreate reads back.
        args.putString("EXTRA_IMAGE_PATH", filePath);

        CropFragment result = new CropFragment();
        result.setArguments(args);
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop_image, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // A fragment built without newInstance has no arguments and fails here at creation time.
        if (args == null) throw new NullPointerException("missing arguments");

        String imagePath = args.getString("EXTRA_IMAGE_PATH");
        if (imagePath == null || imagePath.isEmpty()) {
            throw new NullPointerException("missing imagePath");
        }

        imageFile = new File(imagePath);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cropImageView = (CropImageView) view.findViewById(R.id.crop_image_view);
    }

    public void cropAndSave() {
        FragmentActivity activity = getActivity();
        // A second call while a save is pending does nothing, as does a call after the fragment
        // has been detached.
        if (activity != null && cropTask == null) {
            String outputPath = FileUtils.getOutputFile(
                    activity,
                    "Cropped").getAbsolutePath();
            // The cropped bitmap is taken from the view now, on the calling thread, before the
            // task runs; the output path is the task's only parameter.
            cropTask = new SaveImageTask(activity, cropImageView.getCroppedImage());
            cropTask.setListener(new CropTaskCallback(this, activity));
            cropTask.execute(new String[]{outputPath});
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefs = new AppPreferences(getContext());

        // override bounds the decoded size to the display, and fitCenter keeps the image's aspect
        // ratio inside that box; for example, a 2160x3840 image on a 1080x1920 display loads at
        // 1080x1920.
        final DisplayMetrics metrics = getDisplayMetrics();
        Glide.with(this)
                .load(imageFile)
                .asBitmap().fitCenter().override(metrics.widthPixels, metrics.heightPixels)
                .into(new CropImageTarget(this));
    }

    final void applyGridPreference() {
        // Defaults to true when the preference has never been stored.
        boolean showGrid = prefs.getBoolean("PREF_SHOW_GRID_LINES", true);
        // Uses the same mapping as toggleGridLines: a stored true gives 2 and false gives 0.
        cropImageView.setGuidelines(showGrid ? 2 : 0);
    }

    public void toggleGridLines() {
        if (cropImageView != null) {
            // Shows the state opposite to the stored preference and stores it.
            boolean showGrid = prefs.getBoolean("PREF_SHOW_GRID_LINES", true);
            cropImageView.setGuidelines(showGrid ? 0 : 2);
            prefs.putBoolean("PREF_SHOW_GRID_LINES", !showGrid);
        }
    }

    public void setAspectRatio(int value) {
        // Ignored until the view has been bound in onViewCreated.
        if (cropImageView != null) {
            cropImageView.setFixedAspectRatio(true);
            // Both sides get the same value, so the fixed ratio is always square; for example, 4
            // gives 4:4.
            cropImageView.setAspectRatio(value, value);
        }
    }
}
