/*
 * Binds File items to grid cells. onCreateViewHolder inflates grid_item_layout into a
 * FolderImageViewHolder. onBindViewHolder loads the thumbnail with Glide, tags the cell with the
 * file's absolute path, sets the heart-and-name label and shows the check overlay. The images and
 * favoriteFlags lists run in parallel and are indexed by position. All selection state lives in
 * host.selection, so select-all, delete and the share Uris read or change that set rather than any
 * adapter field.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tools.screenshot.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter over image files. Taps, long presses and the check overlay all go through the host
 * fragment's selection, which is keyed by absolute path.
 */
public class FolderImageGridAdapter extends RecyclerView.Adapter {

    final FolderImagesFragment host;
    /**
     * Holds File objects, since onBindViewHolder and setAllSelected cast each element to File.
     */
    private List images;
    /**
     * Holds Boolean values, one per image at the same index, as produced by the fragment's scan
     * task.
     */
    private List favoriteFlags;
    private RequestManager requestManager;

    /**
     * favoriteFlags is read by position alongside images, so it must hold a Boolean for every
     * image index. A null or empty image list is rejected here.
     */
    public FolderImageGridAdapter(FolderImagesFragment host, List images, List favoriteFlags) {
        this.host = host;
        this.images = images;
        if (images == null || images.isEmpty()) {
            throw new Resources.NotFoundException("images not found");
        }
        this.favoriteFlags = favoriteFlags;
        // Using the application context makes Glide loads follow the application's lifecycle
        // rather than the fragment's.
        requestManager = Glide.with(host.getActivity().getApplicationContext());
    }

    /**
     * Expects a FolderImageViewHolder, the only type onCreateViewHolder creates. New listener
     * objects are attached on every bind, so a recycled cell always gets the current adapter's
     * listeners along with the new path tag.
     */
    private void bindImage(RecyclerView.ViewHolder holder, File file, boolean isFavorite) {
        FolderImageViewHolder viewHolder = (FolderImageViewHolder) holder;
        requestManager.load(file).centerCrop().into(viewHolder.thumbnail);
        // The click listeners read this tag back as the path to toggle or open.
        viewHolder.container.setTag(file.getAbsolutePath());
        viewHolder.container.setOnClickListener(new ImageClickListener(this));
        viewHolder.container.setOnLongClickListener(new ImageLongClickListener(this));
        // The per-position flag picks a filled or outline heart marker ahead of the file name.
        String label = (isFavorite ? "{fa-heart}  " : "{fa-heart-o}  ") + file.getName();
        // The {fa-...} tokens are Iconify markers that IconTextView draws as icons, and it needs a
        // spannable buffer to do so.
        viewHolder.label.setText(label, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout, parent, false);
        return new FolderImageViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null Boolean in favoriteFlags would throw NullPointerException when it is unboxed on
        // the next line.
        File file = (File) images.get(position);
        // This flag only drives the heart marker. The check overlay comes from the host selection,
        // which is separate state.
        boolean isFavorite = (Boolean) favoriteFlags.get(position);
        bindImage(holder, file, isFavorite);
        // Show the check overlay for images in the current selection
        ((FolderImageViewHolder) holder).checkedOverlay.setVisibility(host.selection.isSelected(file.getAbsolutePath()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds or removes every image path in the host selection. The grid is not rebound here.
     */
    public void setAllSelected(boolean selected) {
        // Each select or deselect call runs the controller's change handling. With 10 images this
        // means 10 adapter notifications and 10 menu invalidations, and selecting turns selection
        // mode on after the first path.
        for (Object image : images) {
            File file = (File) image;
            if (selected) {
                host.selection.select(file.getAbsolutePath());
            } else {
                host.selection.deselect(file.getAbsolutePath());
            }
        }
    }

    public void deleteAll() {
        // Files are deleted while the selection is still intact. It is cleared only after the loop
        // has read every path.
        for (String path : host.selection.getSelected()) {
            // The loop only reads the set. Emptying it is left to clear below, because changing a
            // LinkedHashSet while iterating over it throws ConcurrentModificationException.
            new File(path).delete();
        }

        // clear empties the set, so selection mode ends, the adapter is notified and the menu is
        // invalidated. The browse actions come back before the fragment reloads.
        host.selection.clear();
        Activity activity = host.getActivity();
        // The fragment may already be detached, so the toast is skipped when there is no activity.
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.deleted_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isAllSelected() {
        // Compares counts only: 5 selected paths with 5 images gives true. This assumes the
        // selection holds only paths from this list.
        return host.selection.getSelected().size() == images.size();
    }

    /**
     * A file Uri for each selected path.
     */
    public ArrayList getSelectedUris() {
        // The Uris follow the LinkedHashSet's order, which is the order in which the paths were
        // first selected.
        ArrayList uris = new ArrayList();
        for (String path : host.selection.getSelected()) {
            uris.add(Uri.fromFile(new File(path)));
        }

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.putExtra(Intent.EXTRA_SUBJECT, host.getString(R.string.share));
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.setType("image/*");
        return uris;
    }
}
