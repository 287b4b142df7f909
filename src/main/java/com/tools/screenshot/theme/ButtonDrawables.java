/*
 * Builds state-list backgrounds from two colours, one rounded shape per state; the default variant
 * takes both colours from ThemeUtils, with the dark shade used while pressed.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Rounded button backgrounds in a colour, darker while pressed.
 */
public final class ButtonDrawables {

	private ButtonDrawables() {
	}

	private static Drawable rounded(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		// The radius is in pixels, not dp, so the corners look smaller on dense screens.
		drawable.setCornerRadius(8);
		return drawable;
	}

	public static Drawable createColoredDrawable(int color, int pressedColor) {
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, rounded(pressedColor));
		// A StateListDrawable uses the first state set that matches, and the empty set matches
		// every state, so the pressed entry must be added before this one.
		states.addState(new int[]{}, rounded(color));
		return states;
	}

	/**
	 * The button in the theme colour.
	 */
	public static Drawable createDefaultDrawable(Context context) {
		return createColoredDrawable(ThemeUtils.getThemeColor(context), ThemeUtils.getThemeDarkColor(context));
	}
}
