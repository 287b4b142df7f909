/*
 * Routes a long press on a grid cell to the adapter's toggleSelection for that cell's container,
 * returning its result so the press counts as handled.
 */
package com.tools.screenshot.fragments;

import android.view.View;

class AdapterItemLongClickListener implements View.OnLongClickListener {

    final ImageViewHolder holder;
    final ImageGridAdapter adapter;

    AdapterItemLongClickListener(ImageGridAdapter adapter, ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        return adapter.toggleSelection(holder.container);
    }
}
