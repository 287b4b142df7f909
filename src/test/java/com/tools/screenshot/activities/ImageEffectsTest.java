/*
 * Tests EffectsShowcaseActivity on a 40×30 gradient PNG written before each test, covering the way
 * in from SingleImageActivity, each of its 17 drawer effects, the value panels with their seek
 * bars, and saving, cancelling and leaving. Every check compares the bitmap the preview shows with
 * ImageFilters run directly on source, the picture the preview first loaded. start builds the
 * activity and waits for that first load. result wraps an action and waits for the preview's
 * drawable to be replaced, so pick and seek return only after the effect's work has finished.
 * frames, touch and tap are package-level statics, because the ripple and drawer move only while
 * the window is drawn and the main looper's clock runs.
 */
package com.tools.screenshot.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;
import com.tools.screenshot.theme.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import imaging.filters.ImageFilters;

/**
 * The effects screen, from SingleImageFragment's effects button to the file saved in Edited.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEffectsTest {

    /**
     * These are set by writeGradientImage and start, and each later call to start within a test
     * overwrites them.
     */
    private File image;
    private EffectsShowcaseActivity activity;
    private ImageView preview;
    private Bitmap source;

    @Before
    public void writeGradientImage() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                // Each pixel gets its own colour, so every filter changes the image. For example,
                // (10, 5) is rgb(60, 40, 195). The largest values, 39·6 = 234 and 29·8 = 232, stay
                // within 0 to 255.
                bitmap.setPixel(x, y, Color.rgb(x * 6, y * 8, 255 - x * 6));
            }
        }
        image = new File(Environment.getExternalStorageDirectory(), "Screenshots/shot.png");
        image.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(image);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    private void start(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(EffectsShowcaseActivity.class, intent).setup().get();
        preview = (ImageView) activity.findViewById(R.id.iv_effect);
        // The activity loads the file through Glide, so the test waits until a GlideBitmapDrawable
        // is in the preview before taking its bitmap.
        TestUtil.waitFor(() -> preview.getDrawable() instanceof GlideBitmapDrawable);
        source = ((GlideBitmapDrawable) preview.getDrawable()).getBitmap();
        // source is kept as a copy, so the expected results are computed from these pixels
        // whatever happens to the loader's bitmap later.
        source = source.copy(source.getConfig(), false);
    }

    private void start() throws Exception {
        start(new Intent().putExtra("EXTRA_IMAGE_PATH", image.getPath()));
    }

    /** Runs the action, waits until the effect task puts its result in the preview, and returns it. */
    private Bitmap result(Runnable action) throws Exception {
        // The drawable is captured before the action runs, so the wait ends on its replacement and
        // not on whatever was already showing.
        Drawable before = preview.getDrawable();
        action.run();
        TestUtil.waitFor(() -> preview.getDrawable() != before);
        // Unlike the first load, the effect's result arrives as a plain BitmapDrawable.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap();
    }

    /** The window's draw passes over the next second, with the clock running: they run the ripple and drawer animations. */
    static void frames(Activity screen) {
        View window = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 passes of 16 ms each make 960 ms, close to one second of animation.
        for (int i = 0; i < 60; i++) {
            window.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** A finger's tap on the view at x. */
    static void touch(View view, float x) {
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at height 5, so the view sees one short tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    /** A tap on the ripple; the window's draw passes then run its animation, which calls its listener at the end. */
    static void tap(Activity screen, int rippleId) {
        touch(screen.findViewById(rippleId), 5);
        frames(screen);
    }

    /** Picks the effect at the index in the drawer list, and returns the preview's result. */
    private Bitmap pick(int index) throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        return result(() -> list.performItemClick(null, index, index));
    }

    /** A finger's tap on the seek bar where the position lies, and returns the preview's result. */
    private Bitmap seek(int barId, int position) throws Exception {
        SeekBar bar = (SeekBar) activity.findViewById(barId);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Maps the position to position/max of the way along the track between the paddings.
        // Position 0 lands on the left padding and max on the right one.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * position / (float) bar.getMax();
        Bitmap shown = result(() -> touch(bar, x));
        // The tap must land on exactly the intended position, otherwise the values checked
        // afterwards would be off.
        assertEquals(position, bar.getProgress());
        return shown;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void effectsButtonOpensShowcaseWithEffectsInItsDrawer() throws Exception {
        SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class,
                new Intent().putExtra("EXTRA_IMAGE_PATH", image.getPath())).setup().get();
        // The effects button is a ripple, and its click fires only when the ripple animation ends;
        // tap draws those frames.
        tap(single, R.id.rv_fab_effects);
        Intent started = shadowOf(single).getNextStartedActivity();
        assertEquals(EffectsShowcaseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(image.getPath(), started.getStringExtra("EXTRA_IMAGE_PATH"));

        start(started);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        // The drawer lists 17 effects, Boost first and Vignette last, in the same order as the
        // expected array in the next test.
        assertEquals(17, list.getCount());
        assertEquals("Boost", activity.getItem(0).getTitle());
        assertEquals("Vignette", activity.getItem(16).getTitle());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The drawer is closed right after start. It is expected to be open only after the clock
        // has moved on and frames have been drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        frames(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Index 9 is the effect whose result equals ImageFilters.invert, and picking it must also
        // close the drawer.
        Bitmap shown = pick(9);
        frames(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown.sameAs(ImageFilters.invert(source)));
    }

    @Test
    public void eachEffectRunsOnTheImageAndThePreviewShowsItsResult() throws Exception {
        start();
        // The expected results are in drawer order, each using the effect's starting value. Index
        // 10 has no fixed expectation and is only checked to differ from the source.
        Bitmap[] expected = {ImageFilters.boost(source, 1, 100), ImageFilters.brightness(source, 0),
                ImageFilters.colorDepth(source, 32), ImageFilters.contrast(source, 0), ImageFilters.emboss(source),
                ImageFilters.gamma(source, 24, 24, 24), ImageFilters.gaussianBlur(source), ImageFilters.grayscale(source),
                ImageFilters.hue(source, 180), ImageFilters.invert(source), null, ImageFilters.rotate(source, 90),
                ImageFilters.saturation(source, 100), ImageFilters.sepia(source), ImageFilters.sharpen(source),
                ImageFilters.sketch(source), ImageFilters.vignette(source)};
        for (int i = 0; i < expected.length; i++) {
            Bitmap shown = pick(i);
            assertTrue(activity.getItem(i).getTitle(), i == 10 ? !shown.sameAs(source) : shown.sameAs(expected[i]));
        }
    }

    @Test
    public void panelsOpenOnTheTapAndTheirBarsAndRipplesRerunTheEffect() throws Exception {
        start();
        pick(1);
        // Cancel hides the value panel that picking Brightness opened, and a tap on the preview
        // shows it again.
        activity.findViewById(R.id.iv_cancel).performClick();
        assertEquals(View.GONE, visibility(R.id.effect_edit_values));
        preview.performClick();
        assertEquals(View.VISIBLE, visibility(R.id.effect_edit_values));
        assertEquals("Brightness: 0%", text(R.id.tv_value));
        // Position 150 on the brightness bar is expected to give ImageFilters.brightness with 50,
        // and the label follows.
        assertTrue(seek(R.id.sb_value, 150).sameAs(ImageFilters.brightness(source, 50)));
        assertEquals("Brightness: 50%", text(R.id.tv_value));

        pick(5);
        assertEquals(View.VISIBLE, visibility(R.id.effect_gamma_values));
        assertTrue(seek(R.id.sb_red, 48).sameAs(ImageFilters.gamma(source, 48, 24, 24)));
        assertEquals("Red: 48", text(R.id.tv_red_value));

        // Boost shows colour buttons as well as its bar. The bar sets the amount, and tapping the
        // green ripple reruns the effect with 2 as the first argument while keeping 150.
        pick(0);
        assertEquals(View.VISIBLE, visibility(R.id.ll_buttons));
        assertTrue(seek(R.id.sb_value, 150).sameAs(ImageFilters.boost(source, 1, 150)));
        assertTrue(result(() -> tap(activity, R.id.rv_green)).sameAs(ImageFilters.boost(source, 2, 150)));
        assertEquals("Green: 150%", text(R.id.tv_value));
    }

    /** Bar positions give the effects' values (brightness, colour depth, contrast, rotate), and a reopened panel puts the stored value back on the bar. */
    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    public void valueBarPositionsConvertToEffectValues() throws Exception {
        start();
        // Each case is {effect index, bar position, value in the label, bar position after
        // reopening}. Brightness 150 reads 50, and contrast 80 and 20 read 30 and -30. Colour
        // depth 40 and 10 read 64 and 16 and reopen at those values. Rotate 457 reads 95 degrees
        // and reopens at 455, 458 reads 100 and reopens at 460, and 262 reads -95 and reopens at
        // 265.
        int[][] cases = {{1, 150, 50, 150}, {2, 40, 64, 64}, {2, 10, 16, 16}, {3, 80, 30, 80}, {3, 20, -30, 20},
                {11, 457, 95, 455}, {11, 458, 100, 460}, {11, 262, -95, 265}};
        for (int[] c : cases) {
            pick(c[0]);
            seek(R.id.sb_value, c[1]);
            String label = activity.getItem(c[0]).getTitle();
            assertEquals(label + ": " + c[2] + (c[0] == 11 ? " degrees" : "%"), text(R.id.tv_value));
            // Cancel followed by a tap on the preview reopens the panel. The panel must put the
            // stored value back on the bar rather than keep the tapped position.
            activity.findViewById(R.id.iv_cancel).performClick();
            preview.performClick();
            assertEquals(label, c[3], ((SeekBar) activity.findViewById(R.id.sb_value)).getProgress());
        }
    }

    @Test
    public void doneSavesThePreviewToEditedCancelAndBackClose() throws Exception {
        // An empty file named as a PNG gives the loader no picture. The activity is therefore
        // built directly instead of through start, which would wait for a picture.
        File notImage = new File(image.getParentFile(), "notes.png");
        new FileOutputStream(notImage).close();
        activity = Robolectric.buildActivity(EffectsShowcaseActivity.class, new Intent().putExtra("EXTRA_IMAGE_PATH", notImage.getPath())).setup().get();
        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 9, 9);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        TestUtil.waitFor(activity::isFinishing);
        // With no image loaded, Done still finishes the activity but writes nothing to Edited.
        assertEquals(0, FileUtils.getDirectory(activity, "Edited").listFiles().length);

        start();
        pick(9);
        shadowOf(activity).clickMenuItem(R.id.action_done);
        TestUtil.waitFor(activity::isFinishing);
        File[] saved = FileUtils.getDirectory(activity, "Edited").listFiles();
        assertEquals(1, saved.length);
        // The saved file must decode to exactly the inverted source.
        assertTrue(BitmapFactory.decodeFile(saved[0].getPath()).sameAs(ImageFilters.invert(source)));

        start();
        // Cancel finishes the activity at once.
        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        assertTrue(activity.isFinishing());

        start();
        // Back does not finish at once but asks first; only the dialog's positive button finishes
        // the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertTrue(activity.isFinishing());
    }
}
