/*
 * Binds a PreferenceSwitch to the shake-to-capture setting, off by default, and labels it with the
 * upper-cased shake string.
 */
package com.tools.screenshot.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tools.screenshot.R;

import java.util.Locale;

/**
 * Switch for PREF_IS_SHAKE_ENABLED: capture on a shake.
 */
public class ShakeDeviceSwitch extends PreferenceSwitch {

	public ShakeDeviceSwitch(Context context) {
		super(context);
	}

	public ShakeDeviceSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShakeDeviceSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String getPreference() {
		// Changing this string points the switch at a different stored key and leaves earlier
		// choices under the old one.
		return "PREF_IS_SHAKE_ENABLED";
	}

	@Override
	protected boolean getPreferenceDefaultValue() {
		// Unlike the other switches, this defaults to off until the user turns it on.
		return false;
	}

	@Override
	protected String getSwitchText() {
		// Upper-cased in the device locale so casing follows the language; context is inherited
		// from PreferenceSwitch.
		return context.getString(R.string.shake_device).toUpperCase(Locale.getDefault());
	}
}
