/*
 * Keeps the selected paths in insertion order. After each toggle, select, deselect or clear, it
 * calls the subclass's refreshView and then updates the attached activity. Selection mode is not a
 * separate flag: it is true exactly while the set is non-empty. Title and menu updates begin only
 * after setActivity, and before that only the view refresh runs.
 */
package com.tools.screenshot.selection;

import android.support.v7.app.AppCompatActivity;

import com.tools.screenshot.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The paths the user has selected. Selection mode lasts while anything is selected; every change
 * refreshes the list and the activity's menu, and the title shows the count.
 */
public abstract class SelectionController {

    private final Set<String> selected = new LinkedHashSet<String>();
    private AppCompatActivity activity;

    /**
     * Redraws the items so that their checked state shows.
     */
    protected abstract void refreshView();

    public void setActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void attachToActivity(AppCompatActivity activity) {
        setActivity(activity);
    }

    public boolean isSelectionMode() {
        return !selected.isEmpty();
    }

    public boolean isSelectionActive() {
        return isSelectionMode();
    }

    public boolean isSelected(String path) {
        return selected.contains(path);
    }

    /**
     * Returns the live set rather than a copy, so a caller that changes it directly bypasses
     * onChanged.
     */
    public Set<String> getSelected() {
        return selected;
    }

    public Set<String> getSelectedItems() {
        return getSelected();
    }

    public void toggle(String path) {
        // remove returns false when the path is absent, so a single call adds a missing path or
        // removes a present one.
        if (!selected.remove(path)) {
            selected.add(path);
        }
        onChanged();
    }

    public void select(String path) {
        selected.add(path);
        onChanged();
    }

    public void deselect(String path) {
        selected.remove(path);
        onChanged();
    }

    public void clear() {
        selected.clear();
        onChanged();
    }

    public void clearSelection() {
        clear();
    }

    private void onChanged() {
        refreshView();
        if (activity != null) {
            // When the set becomes empty the title is left as it is, and the fragment's
            // onCreateOptionsMenu restores it after the invalidation below.
            if (isSelectionMode()) {
                // The count is passed as the format argument, so after three selections it is 3.
                activity.setTitle(activity.getString(R.string.n_selected, selected.size()));
            }
            activity.supportInvalidateOptionsMenu();
        }
    }
}
