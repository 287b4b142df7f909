/*
 * Covers SingleImageActivity in its two ways in. After a capture, processSavedScreenshot starts it
 * in a new task; from an activity such as a folder's grid, it starts in the same task. The first
 * test taps the PhotoView to hide and show the action bar and both buttons, toggles the favourite
 * twice and opens the effects screen. The second crops a half-red, half-blue image to a square and
 * reads the file saved in Cropped. tap and rippleTap send real touch events, and rippleTap also
 * draws the frames RippleView needs before it reports the click.
 */
package com.tools.screenshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.andexert.library.RippleView;
import com.edmodo.cropper.CropImageView;
import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.data.FavoritesManager;
import com.tools.screenshot.theme.FileUtils;
import com.tools.screenshot.theme.ScreenshotUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import uk.co.senab.photoview.PhotoView;

/**
 * Single image, reached after a capture and from a folder's grid: taps on the image, the favourite
 * and effects buttons, and crop from its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleImageTest {

    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void captureShowsImageWhoseTapsToggleControlsFavouriteAndEffects() throws Exception {
        // A 200×100 red PNG.
        File image = TestUtil.writeImage(new File(Environment.getExternalStorageDirectory(), "shot.png"), 200, 100, RED, Bitmap.CompressFormat.PNG);
        String path = image.getAbsolutePath();
        ScreenshotUtils.processSavedScreenshot(app, path);
        Intent start = shadowOf(app).getNextStartedActivity();
        assertTrue((start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        SingleImageActivity activity = Robolectric.buildActivity(SingleImageActivity.class, start).setup().get();
        final PhotoView photo = (PhotoView) activity.findViewById(R.id.iv_screenshot);
        TestUtil.waitFor(() -> photo.getDrawable() != null);
        // The action bar title is the file name.
        assertEquals("shot.png", activity.getSupportActionBar().getTitle());

        View favRipple = activity.findViewById(R.id.rv_fab_fav);
        // One tap hides the action bar and both buttons, and a second tap shows them again.
        tap(photo);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(View.GONE, favRipple.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_fab_effects).getVisibility());
        tap(photo);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(View.VISIBLE, favRipple.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rv_fab_effects).getVisibility());

        ImageButton heart = (ImageButton) activity.findViewById(R.id.ib_fav);
        FavoritesManager favorites = new FavoritesManager(app);
        for (boolean expected : new boolean[]{true, false}) {
            // The first ripple tap marks the image as a favourite, tags the heart true and shows
            // the filled icon. The second tap undoes all three.
            rippleTap((RippleView) favRipple);
            assertEquals(expected, favorites.isFavorite(path));
            assertEquals(expected, heart.getTag());
            assertEquals(expected ? R.drawable.ic_action_favorite : R.drawable.ic_action_favorite_outline,
                    shadowOf(heart.getDrawable()).getCreatedFromResId());
        }

        rippleTap((RippleView) activity.findViewById(R.id.rv_fab_effects));
        Intent effects = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsShowcaseActivity.class.getName(), effects.getComponent().getClassName());
        assertEquals(path, effects.getStringExtra("EXTRA_IMAGE_PATH"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cropFromMenuSavesSquareCutAndCloses() throws Exception {
        Bitmap halves = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        halves.eraseColor(RED);
        // The right 100×100 square of the 200×100 bitmap is filled blue, so the left half is red
        // and the seam is at x = 100.
        int[] blue = new int[100 * 100];
        Arrays.fill(blue, BLUE);
        halves.setPixels(blue, 0, 100, 100, 0, 100, 100);
        File image = new File(Environment.getExternalStorageDirectory(), "halves.png");
        FileOutputStream out = new FileOutputStream(image);
        halves.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Grid lines are off in the preferences, so the crop overlay starts with mGuidelines 0.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("PREF_SHOW_GRID_LINES", false).commit();

        // As a folder's grid starts it: from an activity, so in the same task.
        Activity grid = Robolectric.buildActivity(Activity.class).setup().get();
        SingleImageActivity.start(grid, image.getAbsolutePath(), true);
        Intent start = shadowOf(grid).getNextStartedActivity();
        // Started from an activity, the intent carries no FLAG_ACTIVITY_NEW_TASK.
        assertEquals(0, start.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class, start).setup().get();
        shadowOf(single).clickMenuItem(R.id.action_crop);
        final CropActivity crop = Robolectric.buildActivity(CropActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
        final CropImageView view = (CropImageView) crop.findViewById(R.id.crop_image_view);
        // The crop view loads its bitmap asynchronously, so its settings are read only once
        // mBitmap is set.
        TestUtil.waitFor(() -> ReflectionHelpers.getField(view, "mBitmap") != null);
        Object overlay = ReflectionHelpers.getField(view, "mCropOverlayView");
        assertEquals(0, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
        shadowOf(crop).clickMenuItem(R.id.action_grid_lines);
        // The grid lines item switches mGuidelines between 0 and 2.
        assertEquals(2, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));
        shadowOf(crop).clickMenuItem(R.id.action_grid_lines);
        assertEquals(0, (int) ReflectionHelpers.getField(overlay, "mGuidelines"));

        shadowOf(crop).clickMenuItem(R.id.action_square);
        shadowOf(crop).clickMenuItem(R.id.action_done);
        TestUtil.waitFor(() -> crop.isFinishing());
        File[] saved = FileUtils.getDirectory(app, "Cropped").listFiles();
        assertEquals(1, saved.length);
        // The image is loaded fitted to the 320 px wide screen (320x160); the square is its middle.
        Bitmap cut = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // Fitted at 320×160, the square is 160 a side and covers x 80 to 240, so the seam falls at
        // x 80 of the cut.
        assertEquals(160, cut.getWidth());
        assertEquals(160, cut.getHeight());
        // Columns 1 and 76 on row 80 are red. Their mirrors, 158 and 83, are blue, and 76 and 83
        // sit just either side of the seam.
        for (int x : new int[]{1, 76}) {
            assertEquals(RED, cut.getPixel(x, 80));
            assertEquals(BLUE, cut.getPixel(159 - x, 80));
        }
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // A second of main-looper time lets delayed tap handling run before the test checks.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A real tap, then the draw passes (one per frame) that run the ripple to its end, where RippleView tells its listener. */
    private static void rippleTap(RippleView ripple) {
        tap(ripple);
        Canvas canvas = new Canvas(Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), Bitmap.Config.ARGB_8888));
        // One draw pass per 10 ms of ripple duration plus a spare. A duration of 400, for example,
        // gives 42 passes.
        for (int frame = 0; frame <= ripple.getRippleDuration() / 10 + 1; frame++) {
            ripple.draw(canvas);
            TestUtil.idle();
        }
    }
}
