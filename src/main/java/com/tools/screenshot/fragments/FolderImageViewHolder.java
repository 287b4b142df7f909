package com.tools.screenshot.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.joanzapata.iconify.widget.IconTextView;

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
    public FolderImageViewHolder(FolderImageGridAdapter imagegridadapter2, View view) {
        super(view);
        adapter = imagegridadapter2;
        thumbnail = (ImageView) view.findViewById(com.tools.screenshot.R.id.iv_image);
        label = (IconTextView) view.findViewById(com.tools.screenshot.R.id.itv_label);
        checkedOverlay = view.findViewById(com.tools.screenshot.R.id.fl_checked);
        container = (FrameLayout) view;
    }
}
