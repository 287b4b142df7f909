/*
 * Handles the positive button of the delete confirmation dialog by calling the images fragment's
 * adapter deleteAll, and does nothing when no adapter is set.
 */
package com.tools.screenshot.fragments;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ImagesFragment imagesFragment;

    DeleteConfirmListener(ImagesFragment imagesFragment) {
        this.imagesFragment = imagesFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (imagesFragment.adapter != null) {
            imagesFragment.adapter.deleteAll();
        }
    }

}
