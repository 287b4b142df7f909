/*
 * Caches the views of one grid cell when it is inflated. Each bind in FolderImageGridAdapter then
 * writes to thumbnail, label, checkedOverlay and container without searching the view tree again.
 */
package com.tools.screenshot.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.joanzapata.iconify.widget.IconTextView;
import com.tools.screenshot.R;

public class FolderImageViewHolder extends RecyclerView.ViewHolder {

    final FolderImageGridAdapter adapter;
    public View checkedOverlay;
    public FrameLayout container;
    public IconTextView label;
    public ImageView thumbnail;

    /**
     * The item layout's root must be a FrameLayout and the label an IconTextView, or these casts
     * fail. The root also serves as the tagged click target.
     */
    public FolderImageViewHolder(FolderImageGridAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        thumbnail = (ImageView) view.findViewById(R.id.iv_image);
        label = (IconTextView) view.findViewById(R.id.itv_label);
        // checkedOverlay is kept as a plain View because only its visibility is ever changed.
        checkedOverlay = view.findViewById(R.id.fl_checked);
        container = (FrameLayout) view;
    }
}
