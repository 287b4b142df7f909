/*
 * Forwards a service toggle click to TriggersFragment.onServiceToggled, passing the rooted flag
 * that setupServiceToggle fixed when it made this listener.
 */
package com.tools.screenshot.fragments;

import android.view.View;

class ServiceToggleClickListener implements View.OnClickListener {
    final TriggersFragment fragment;
    final boolean enabled;

    ServiceToggleClickListener(TriggersFragment fragment, boolean enabled) {
        this.fragment = fragment;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        fragment.onServiceToggled(enabled);
    }
}
