/*
 * Helpers for Robolectric tests, where main-looper work only runs when a test asks for it. waitFor
 * alternates idling with short sleeps so real background threads can progress and post results
 * that the next idle then delivers; writeImage makes solid-colour input files.
 */
package com.tools.screenshot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Shared by the tests: waiting for background work under Robolectric, and image files to work on.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /** Runs what is due on the main looper. */
    public static void idle() {
        // Under Robolectric's paused looper, posted messages wait until this is called.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, so that AsyncTasks, Glide loads and other
     * threads can finish; fails after ten seconds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is in wall-clock milliseconds; the condition is still checked once more
        // after it passes, before the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            // Checked right after idling, so results just posted by background work are seen.
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            // Sleeping gives background threads time to run between checks instead of spinning.
            Thread.sleep(20);
        }
    }

    /** Writes a width x height image of one colour to file, creating its folder. */
    public static File writeImage(File file, int width, int height, int color, Bitmap.CompressFormat format) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel, alpha included; PNG keeps a translucent colour, while JPEG
        // drops the alpha.
        bitmap.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        // Quality 100 is the highest JPEG setting, and PNG ignores it.
        bitmap.compress(format, 100, out);
        out.close();
        // Returns the same file, so a caller can write it and use it in one expression.
        return file;
    }
}
