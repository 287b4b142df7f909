/*
 * Binds a PreferenceSwitch to the notification setting, on by default, and labels it with the
 * upper-cased notification string.
 */
package com.tools.screenshot.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.tools.screenshot.R;

import java.util.Locale;

/**
 * Switch for PREF_IS_NOTIFICATION_ENABLED: the capture notification.
 */
public class NotificationSwitch extends PreferenceSwitch {

	public NotificationSwitch(Context context) {
		super(context);
	}

	public NotificationSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NotificationSwitch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected String getPreference() {
		// Changing this string points the switch at a different stored key and leaves earlier
		// choices under the old one.
		return "PREF_IS_NOTIFICATION_ENABLED";
	}

	@Override
	protected boolean getPreferenceDefaultValue() {
		// With nothing stored yet, the notification counts as on.
		return true;
	}

	@Override
	protected String getSwitchText() {
		// Upper-cased in the device locale so casing follows the language; context is inherited
		// from PreferenceSwitch.
		return context.getString(R.string.notification).toUpperCase(Locale.getDefault());
	}
}
