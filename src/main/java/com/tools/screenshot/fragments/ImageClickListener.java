/*
 * Handles taps on grid images, each identified by its view's tag string. In selection mode a tap
 * toggles that image's selection; otherwise it opens SingleImageActivity for the image, passing
 * true.
 */
package com.tools.screenshot.fragments;

import android.view.View;

import com.tools.screenshot.activities.SingleImageActivity;

class ImageClickListener implements View.OnClickListener {

    final FolderImageGridAdapter adapter;

    ImageClickListener(FolderImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        if (adapter.host.selection.isSelectionMode()) {
            adapter.host.selection.toggle(view.getTag().toString());
        } else {
            SingleImageActivity.start(adapter.host.getActivity(), view.getTag().toString(), true);
        }
    }
}
