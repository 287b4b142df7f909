/*
 * Handles the positive button of the dialog that confirmDelete shows. It deletes the selected
 * files through the adapter, reloads the list, then notifies a MultipleImagesActivity host. The
 * order matters: deleteAll reads the selection before clearing it, and the reload runs last so it
 * no longer finds the deleted files.
 */
package com.tools.screenshot.fragments;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.tools.screenshot.activities.MultipleImagesActivity;

class FolderDeleteConfirmListener implements DialogInterface.OnClickListener {

    final FolderImagesFragment fragment;

    FolderDeleteConfirmListener(FolderImagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter is non-null here because confirmDelete shows this dialog only when one
        // exists. The reload after deletion makes the list reflect the removed files.
        fragment.adapter.deleteAll();
        // getActivity is null once the fragment is detached, and refresh then does nothing, so
        // only the deletion itself takes effect.
        fragment.refresh(fragment.getActivity());

        final FragmentActivity activity = fragment.getActivity();
        // The host is told about the deletion only when it is a MultipleImagesActivity.
        if(activity != null && (activity instanceof MultipleImagesActivity)) {
            ((MultipleImagesActivity)activity).onImagesDeleted();
        }
    }
}
