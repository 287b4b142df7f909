package com.tools.screenshot.fragments;

import com.tools.screenshot.sort.SortListener;
import com.tools.screenshot.sort.SortOrder;

class SortChangeListener implements SortListener {

    final ImagesFragment2 fragment;

    SortChangeListener(ImagesFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSortOrderSelected(SortOrder sort) {
        // The comparator must be set before refresh, because reloadFiles sorts with it.
        fragment.applySortOrder(sort);
        fragment.refresh(fragment.getActivity());
    }
}
