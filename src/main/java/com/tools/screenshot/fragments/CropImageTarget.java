package com.tools.screenshot.fragments;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Binds the Bitmap loaded by Glide to the CropImageView and applies the grid preference.
 */
class CropImageTarget extends SimpleTarget<Bitmap> {
    final CropFragment fragment;

    CropImageTarget(CropFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Runs only after the load completes. It relies on cropImageView from onViewCreated and
        // on prefs, which CropFragment.onActivityCreated sets before starting the load.
        fragment.cropImageView.setImageBitmap(resource);

        fragment.applyGridPreference();
    }
}
