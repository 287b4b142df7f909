/*
 * Callback that ThemeColorAdapter uses to report which color row was tapped.
 */
package com.tools.screenshot.theme;

public interface OnColorSelectedListener
{
	/**
	 * pos is the adapter row, which is also the ThemeColor ordinal.
	 */
	void onColorSelected(int pos);
}
