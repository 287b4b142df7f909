/*
 * Holds the views of one grid cell, looked up once from the inflated layout. The layout's root
 * must be a FrameLayout, because it is cast to one and serves as the click target and tag carrier.
 */
package com.tools.screenshot.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.joanzapata.iconify.widget.IconTextView;
import com.tools.screenshot.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    final ImageGridAdapter adapter;

    public ImageView thumbnail;
    public IconTextView label;
    public View checkedOverlay;
    public FrameLayout container;



    public ImageViewHolder(ImageGridAdapter adapter, View v) {
        super(v);
        this.adapter = adapter;
        thumbnail = (ImageView) v.findViewById(R.id.iv_image);
        label = (IconTextView) v.findViewById(R.id.itv_label);
        checkedOverlay = v.findViewById(R.id.fl_checked);
        container = ((FrameLayout) v);
    }



}
