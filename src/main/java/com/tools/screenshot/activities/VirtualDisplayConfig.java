/*
 * Mutable holder for a virtual display's width, height, density and flags, read and written
 * directly by classes in this package.
 */
package com.tools.screenshot.activities;

import android.app.Activity;

/**
 * Size, density and flags of the virtual display that mirrors the screen of the given activity;
 * the activity fills them in from its display metrics.
 */
class VirtualDisplayConfig {

    int width;
    int height;
    int densityDpi;
    int flags;

    VirtualDisplayConfig(Activity activity) {
    }
}
