/*
 * Tints a view's background drawable with a colour filter and leaves views without a background
 * unchanged; applyTint is an alias and setBackground swaps the drawable.
 */
package app.resources.views;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Colours a view's background drawable, such as the round backing of an icon.
 */
public final class ViewTintUtils {

	private ViewTintUtils() {
	}

	public static void tint(View view, int color) {
		Drawable background = view.getBackground();
		if (background != null) {
			// mutate gives this view its own drawable state so the filter doesn't spread to other
			// views sharing the resource; SRC_IN keeps the shape and replaces its colour.
			background.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
		}
	}

	public static void applyTint(View view, int color) {
		tint(view, color);
	}

	public static void setBackground(View view, Drawable drawable) {
		view.setBackground(drawable);
	}
}
