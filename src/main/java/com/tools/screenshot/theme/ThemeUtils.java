/*
 * Maps the saved theme choice to styles and color resources. The choice is stored as a ThemeColor
 * ordinal under PREF_CURRENT_THEME. getCurrentTheme turns it back into a constant, and the switch
 * methods translate that into a style, a primary color or a dark color resource. applyTheme
 * combines these for an activity: it sets the style, then tints the status bar with the dark color
 * on Lollipop and above.
 */
package com.tools.screenshot.theme;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

import app.resources.preferences.AppPreferences;
import com.tools.screenshot.R;

public final class ThemeUtils {

	@TargetApi(21)   
	public static void applyStatusBarColor(AppCompatActivity activity) {
		// Window.setStatusBarColor exists only from API 21, which is why the version check guards
		// the call.
		if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			activity.getWindow().setStatusBarColor(getThemeDarkColor(activity));
		}
	}


	public static void applyTheme(AppCompatActivity activity) {
		if (activity != null) {
			// Setting the theme has to happen before the activity inflates its views for the style
			// to apply.
			activity.setTheme(ThemeUtils.getThemeStyle(activity));
			applyStatusBarColor(activity);
		}
	}	



	public static int getThemeColor(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context is required");
		// Returns a resolved color value, while getThemeColorRes returns the resource id.
		return context.getResources().getColor(getThemeColorRes(context));
	}



	public static int getThemeStyle(Context context) {
		// Teal is returned for a null context. Every enum constant has a case, so the default only
		// matters there.
		int currentTheme = R.style.TealTheme;
		
		if (context == null)
			return currentTheme;
		
		ThemeColor color = getCurrentTheme(context);
		switch (color) {
		case BLUE:
			currentTheme = R.style.BlueTheme;
			break;
		case BLUE_GREY:
			currentTheme = R.style.BlueGreyTheme;
			break;
		case BROWN:
			currentTheme = R.style.BrownTheme;
			break;
		case CYAN:
			currentTheme =  R.style.CyanTheme;
			break;
		case DEEP_ORANGE:
			currentTheme =  R.style.DeepOrangeTheme;
			break;
		case DEEP_PURPLE:
			currentTheme =  R.style.DeepPurpleTheme;
			break;
		case GREEN:
			currentTheme =  R.style.GreenTheme;
			break;
		case INDIGO:
			currentTheme =  R.style.IndigoTheme;
			break;
		case LIGHT_BLUE:
			currentTheme =  R.style.LightBlueTheme;
			break;
		case PINK:
			currentTheme =  R.style.PinkTheme;
			break;
		case PURPLE:
			currentTheme =  R.style.PurpleTheme;
			break;
		case RED:
			currentTheme =  R.style.RedTheme;
			break;
		case TEAL:
			currentTheme =  R.style.TealTheme;
			break;
		}
		return currentTheme;
	}
	
	

	public static int getThemeColorRes(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context is required");
		
		return getPrimaryColorRes(getCurrentTheme(context));
	}



	public static int getThemeDarkColor(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context is required");
		
		return context.getResources().getColor(getThemeDarkColorRes(context));
	}


	public static int getThemeDarkColorRes(Context context) {
		if (context == null)
			throw new IllegalArgumentException("context is required");
		
		return getDarkColorRes(getCurrentTheme(context));
	}


	private static ThemeColor getCurrentTheme(Context context) {
		if (context == null)
			return ThemeColor.TEAL;
		
		// The default 12 is TEAL, the thirteenth and last constant. The stored value is an
		// ordinal, so reordering ThemeColor changes which color a saved choice means, and an index
		// past the end throws ArrayIndexOutOfBoundsException.
		int themePos = new AppPreferences(context).get("PREF_CURRENT_THEME", 12);
		return ThemeColor.values()[themePos];
	}


	public static int getPrimaryColorRes(ThemeColor color) {
		
		// A null color returns R.color.teal. Every constant has its own case.
		int pos = R.color.teal;
		
		if (color == null)
			return pos;
		
		switch (color) {
		case BLUE:
			pos = R.color.blue;
			break;
		case BLUE_GREY:
			pos =  R.color.blue_grey;
			break;
		case BROWN:
			pos =  R.color.brown;
			break;
		case CYAN:
			pos =  R.color.cyan;
			break;
		case DEEP_ORANGE:
			pos =  R.color.deep_orange;
			break;
		case DEEP_PURPLE:
			pos =  R.color.deep_purple;
			break;
		case GREEN:
			pos =  R.color.green;
			break;
		case INDIGO:
			pos =  R.color.indigo;
			break;
		case LIGHT_BLUE:
			pos =  R.color.light_blue;
			break;
		case PINK:
			pos =  R.color.pink;
			break;
		case PURPLE:
			pos =   R.color.purple;
			break;
		case RED:
			pos =  R.color.red;
			break;
		case TEAL:
			pos =  R.color.teal;
			break;
		}
		return pos;
	}


	public static int getDarkColorRes(ThemeColor color) {

		// A null color returns R.color.teal itself. Each constant maps to its own _dark resource.
		int pos = R.color.teal;
		
		if (color == null)
			return pos;
		
		switch (color) {
		case BLUE:
			pos = R.color.blue_dark;
			break;
		case BLUE_GREY:
			pos =  R.color.blue_grey_dark;
			break;
		case BROWN:
			pos =  R.color.brown_dark;
			break;
		case CYAN:
			pos =  R.color.cyan_dark;
			break;
		case DEEP_ORANGE:
			pos =  R.color.deep_orange_dark;
			break;
		case DEEP_PURPLE:
			pos =  R.color.deep_purple_dark;
			break;
		case GREEN:
			pos =  R.color.green_dark;
			break;
		case INDIGO:
			pos =  R.color.indigo_dark;
			break;
		case LIGHT_BLUE:
			pos =  R.color.light_blue_dark;
			break;
		case PINK:
			pos =  R.color.pink_dark;
			break;
		case PURPLE:
			pos =   R.color.purple_dark;
			break;
		case RED:
			pos =  R.color.red_dark;
			break;
		case TEAL:
			pos =  R.color.teal_dark;
			break;
		}
		return pos;
	}

}
