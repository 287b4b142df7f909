/*
 * A long press always toggles selection of the image named by the view's tag, and returning true
 * consumes the press.
 */
package com.tools.screenshot.fragments;

import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {

    final FolderImageGridAdapter adapter;

    ImageLongClickListener(FolderImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean onLongClick(View view) {
        adapter.host.selection.toggle(view.getTag().toString());
        return true;
    }
}
