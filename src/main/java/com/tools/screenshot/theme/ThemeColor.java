/*
 * Available theme colors. The ordinal is what PREF_CURRENT_THEME stores and what the adapter uses
 * as its row index.
 */
package com.tools.screenshot.theme;

public enum ThemeColor {

		BLUE,
		BLUE_GREY,
		BROWN,
		CYAN,
		DEEP_ORANGE,
		DEEP_PURPLE,
		GREEN,
		INDIGO,
		LIGHT_BLUE,
		PINK,
		PURPLE,
		RED,
		TEAL;
}
