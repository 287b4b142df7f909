/*
 * Converts dp to pixels with the screen density factor: at density 2.0, 16 dp gives 32.0 px,
 * returned unrounded as a float.
 */
package com.tools.screenshot.theme;

import android.content.Context;

public final class DisplayUtils {

	private DisplayUtils() {
	}

	public static float dpToPx(int dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
