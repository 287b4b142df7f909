/*
 * Routes a tap on a grid cell to the adapter's onItemClick, passing the cell's container view,
 * whose tag holds the folder path.
 */
package com.tools.screenshot.fragments;

import android.view.View;

class AdapterItemClickListener implements View.OnClickListener {

    final ImageViewHolder holder;
    final ImageGridAdapter adapter;

    AdapterItemClickListener(ImageGridAdapter adapter, ImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.onItemClick(holder.container);

    }
}
