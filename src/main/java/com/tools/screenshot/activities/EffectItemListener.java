/*
 * Connects the effects drawer to EffectsShowcaseActivity: a tap takes that row's ListEntry title
 * and passes it to the activity's imageEffectsFragment.openEffect.
 */
package com.tools.screenshot.activities;

import android.view.View;
import android.widget.AdapterView;

import app.resources.base.ListEntry;

import java.util.List;

/**
 * Opens the effect picked in the drawer; the drawer closes itself on the pick.
 */
class EffectItemListener implements AdapterView.OnItemClickListener {

    final EffectsShowcaseActivity activity;
    final List effects;

    EffectItemListener(EffectsShowcaseActivity activity, List effects) {
        this.activity = activity;
        this.effects = effects;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same list the drawer shows, so the name openEffect receives is the
        // text shown in the tapped row.
        activity.imageEffectsFragment.openEffect(((ListEntry) effects.get(position)).getTitle());
    }
}
