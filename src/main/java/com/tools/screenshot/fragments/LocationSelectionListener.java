/*
 * When a save location is picked, stores the path under PREF_IMAGE_LOC in the owner's preferences
 * and shows it in the owner's location text. It then logs a Settings analytics event labelled with
 * the location string and the path.
 */
package com.tools.screenshot.fragments;

import com.tools.screenshot.R;
import com.tools.screenshot.dialogs.LocationPickerListener;

import app.resources.analytics.Analytics;

class LocationSelectionListener implements LocationPickerListener {
    final SettingsFragment owner;

    LocationSelectionListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onLocationSelected(String path) {
        owner.prefs.putString("PREF_IMAGE_LOC", path);
        owner.saveLocText.setText(path);
        Analytics.trackEvent(owner.getActivity(),
                "Settings",
                owner.getString(R.string.location),
                path);
    }
}
