/*
 * Reacts to a sort choice by handing the order to the FolderImagesFragment first, then asking the
 * fragment to refresh with its current activity.
 */
package com.tools.screenshot.fragments;

import com.tools.screenshot.sort.SortListener;
import com.tools.screenshot.sort.SortOrder;

class SortChangeListener implements SortListener {

    final FolderImagesFragment fragment;

    SortChangeListener(FolderImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortOrderSelected(SortOrder sort) {
        fragment.applySortOrder(sort);
        fragment.refresh(fragment.getActivity());
    }
}
