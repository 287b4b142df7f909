package com.tools.screenshot.fragments;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.OnColorSelectedListener;

import app.resources.analytics.Analytics;

/**
 * Ignores the picked colour itself; the value sent to Analytics is whatever updateThemeName
 * returns.
 */
class ThemeSelectionListener implements OnColorSelectedListener {
    final SettingsFragment owner;

    ThemeSelectionListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        String value = owner.updateThemeName();
        Analytics.trackEvent(owner.getActivity(),
                "Settings",
                owner.getString(R.string.theme),
                value);
    }
}
