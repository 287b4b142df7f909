/*
 * Makes every selection change redraw the whole list. refreshView notifies whatever adapter the
 * RecyclerView holds at that moment, and does nothing while it has none, as after showEmptyView.
 */
package com.tools.screenshot.selection;

import android.support.v7.widget.RecyclerView;

/**
 * Selection over the items of a RecyclerView.
 */
public class RecyclerSelectionController extends SelectionController {

    private final RecyclerView recyclerView;

    public RecyclerSelectionController(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    protected void refreshView() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
