/*
 * Registers the FontAwesome icon module with Iconify when the process starts, then raises a static
 * flag that isReady reports.
 */
package com.tools.screenshot;

import android.app.Application;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;

/**
 * Sets up the icon font that the image grids' {fa-heart} labels use.
 */
public class CaptureScreenshotApplication extends Application {

    /**
     * Static and set only in onCreate, so it reads false for any code that runs before the
     * application object is created.
     */
    private static boolean ready;

    /**
     * True once the application has been created; results that arrive before are dropped.
     */
    public static boolean isReady() {
        return ready;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Iconify.with(new FontAwesomeModule());
        ready = true;
    }
}
