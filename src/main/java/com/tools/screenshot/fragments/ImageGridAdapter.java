/*
 * Backs a RecyclerView grid of image folders, one cell per entry in items, with selection state
 * kept in the fragment's selection object and keyed by folder path. onCreateViewHolder inflates a
 * cell. onBindViewHolder fills the label, thumbnail and checked overlay, tags the container with
 * the path and attaches listeners that call back into onItemClick and toggleSelection. The bulk
 * actions (select all, delete, share) walk the selected paths and map each one back to a folder
 * through indexOfPath. setSortOrder starts a SortTask that later replaces items and refreshes the
 * grid.
 */
package com.tools.screenshot.fragments;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.MultipleImagesActivity;
import com.tools.screenshot.core.ImageFolder;
import com.tools.screenshot.sort.SortOrder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

class ImageGridAdapter extends RecyclerView.Adapter {

    final ImagesFragment fragment;

    /**
     * The constructor and SortTask each replace this whole list, and positions in it are the
     * adapter positions.
     */
    LinkedList<ImageFolder> items = new LinkedList<ImageFolder>();

    SortTask loadTask;

    private RequestManager imageLoader;

    public ImageGridAdapter(final ImagesFragment fragment, LinkedList<ImageFolder> items) {
        super();
        this.fragment = fragment;
        this.items = items;
        imageLoader = Glide.with(fragment.getActivity().getApplicationContext());
    }

    // ################# SORT ###################

    public void setSortOrder(SortOrder sortOrder) {
        // Only one sort runs at a time: while loadTask is set, further requests are ignored, and
        // LoadTaskCallback clears the field when the task reports its result.
        if (loadTask == null) {
            loadTask = new SortTask(this);
            loadTask.setListener(new LoadTaskCallback(this));
            loadTask.execute(new SortOrder[]{sortOrder});
        }
    }

    /**
     * Marks or unmarks only folders currently in items, so selected paths that are not in items
     * keep their state.
     */
    public void selectAll(boolean selected) {
        for (ImageFolder folder : items) {
            if (selected) {
                fragment.selection.select(folder.getPath());
            } else {
                fragment.selection.deselect(folder.getPath());
            }
        }
    }

    // ################# DELETE ###################

    public void deleteAll() {

        File[] files;
        // For each selected path that matches a folder, all of that folder's files are deleted and
        // a toast is shown for each folder that had files. Paths with no matching folder are
        // skipped.
        for (String string : (Set<String>) fragment.selection.getSelectedItems()) {

            int pos = indexOfPath(string);

            if (pos != -1) {
                files = items.get(pos).getFiles();
                if ((files != null) && (files.length > 0)) {
                    for (File file : files) file.delete();

                    final FragmentActivity activity = fragment.getActivity();
                    if (activity != null)
                        Toast.makeText(activity, fragment.getString(R.string.deleted_successfully),
                                0).show();
                }

            }


        }

        // The selection is cleared and the fragment reloads its folders, so the grid is rebuilt
        // after the deletions.
        fragment.selection.clearSelection();
        fragment.reloadDirectories();
    }

    // ################# SHARE ###################

    public ArrayList<Uri> getSelectedUris() {

        ArrayList<Uri> uris;
        File[] files;

        uris = new ArrayList<Uri>();
        // Each file of each selected folder adds one file Uri. Unmatched
        // paths and folders without files add nothing.
        for (String string : (Set<String>) fragment.selection.getSelectedItems()) {
            int pos = indexOfPath(string);
            if (pos != -1) {
                files = items.get(pos).getFiles();
                if ((files != null) && (files.length > 0)) {
                    for (File file : files)
                        uris.add(Uri.fromFile(file));
                }
            }
        }


        return uris;
    }

    // ################# SELECTION ###################

    @Override
    public int getItemCount() {
        return items.size();
    }

    public boolean isAllSelected() {
        // Compares counts only: for example, 3 selected paths against 3 folders gives true, and an
        // empty grid with an empty selection also gives true.
        return (getSelectedCount() == items.size());
    }

    public int getSelectedCount() {
        return fragment.selection.getSelectedItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_layout, parent, false);
        ImageViewHolder vh = new ImageViewHolder(this, v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder vh = (ImageViewHolder) holder;

        final ImageFolder item = items.get(position);
        final File[] files = item.getFiles();

        // The first file supplies the thumbnail and the array length supplies the count in the
        // label, so each folder is expected to hold at least one file.
        bindItem(vh, item.getPath(), files[0], files.length);

        // A recycled cell gets its overlay set again from the selection on every bind, so it never
        // keeps the previous folder's checked state.
        updateCheckedState(vh, item.getPath());
    }

    // Position of the folder with the given path (case-insensitive), or -1 if absent.
    int indexOfPath(String string) {


        // Linear scan over items in which the first match wins, so each lookup costs one pass over
        // the list.
        for (int i = 0, count = items.size(); i < count; i++) {
            if (items.get(i).getPath().equalsIgnoreCase(string)) {
                return i;
            }
        }
        return -1;
    }

    private void updateCheckedState(ImageViewHolder vh, String path) {
        if (fragment.selection.isSelected(path)) {
            vh.checkedOverlay.setVisibility(View.VISIBLE);
        } else {
            vh.checkedOverlay.setVisibility(View.GONE);
        }
    }

    private void bindItem(ImageViewHolder vh, String path, File file, int count) {

        // The label is the last path segment plus the file count; for example,
        // "/sdcard/Pictures/Screenshots" with 12 files gives "Screenshots (12)". A path without a
        // separator keeps the whole string, since lastIndexOf returns -1.
        int separator = path.lastIndexOf(File.separatorChar);
        String label = path.substring(separator + 1) + " (" + count + ")";
        vh.label.setText(label);

        imageLoader.load(file).centerCrop().into(vh.thumbnail);

        // The click handlers read the path back from this tag rather than from an adapter
        // position.
        vh.container.setTag(path);

        // New listeners are attached on every bind, replacing those left by whatever folder the
        // recycled cell showed before.
        vh.container.setOnClickListener(new AdapterItemClickListener(
                this, vh));

        vh.container.setOnLongClickListener(new AdapterItemLongClickListener(
                this, vh));
    }

    void onItemClick(View v) {
        // In selection mode a tap toggles the folder. Otherwise it opens the folder in
        // MultipleImagesActivity with request code 1, but only when the tag holds a non-empty path
        // and the fragment has an activity.
        if (fragment.selection.isSelectionMode()) {
            fragment.selection.toggle(v.getTag().toString());
        } else {
            String path = (String) v.getTag();
            if (path != null && !path.isEmpty()) {
                final FragmentActivity activity = fragment.getActivity();
                if (activity != null)
                    MultipleImagesActivity.startForResult(activity, path,1);
            }
        }
    }

    boolean toggleSelection(View v) {
        String path = v.getTag().toString();
        fragment.selection.toggle(path);
        // Returning true marks the long press as handled, so Android does not also deliver a
        // click.
        return true;
    }


}
