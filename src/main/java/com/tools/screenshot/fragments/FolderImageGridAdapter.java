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

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Grid adapter over image files. Taps, long presses and the check overlay all go through the host
 * fragment's selection, which is keyed by absolute path.
 */
public class FolderImageGridAdapter extends RecyclerView.Adapter {

    final FolderImagesFragment host;
    private List images;
    private List selected;
    private RequestManager requestManager;

    /**
     * list2 is read by position alongside list, so it must hold a Boolean for every image index. A
     * null or empty image list is rejected here.
     */
    public FolderImageGridAdapter(FolderImagesFragment host, List list, List list2) {
        super();
        this.host = host;
        images = list;
        if (images == null || images.isEmpty()) {
            throw new Resources.NotFoundException("images not found");
        }
        selected = list2;
        // Using the application context makes Glide loads follow the application's lifecycle
        // rather than the fragment's.
        requestManager = Glide.with(host.getActivity().getApplicationContext());
    }

    private void bindImage(RecyclerView.ViewHolder holder, File file, boolean flag) {
        FolderImageViewHolder imageviewholder = (FolderImageViewHolder) holder;
        String s = file.getAbsolutePath();
        requestManager.load(file).centerCrop().into(imageviewholder.thumbnail);
        // The click listeners read this tag back as the path to toggle or open.
        imageviewholder.container.setTag(s);
        imageviewholder.container.setOnClickListener(new ImageClickListener(this));
        imageviewholder.container.setOnLongClickListener(new ImageLongClickListener(this));
        // The per-position flag picks a filled or outline heart marker ahead of the file name.
        s = (new StringBuilder()).append(flag ? "{fa-heart}  " : "{fa-heart-o}  ").append(file.getName()).toString();
        imageviewholder.label.setText(s, android.widget.TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(com.tools.screenshot.R.layout.grid_item_layout, viewgroup, false);
        return new FolderImageViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        File file = (File) images.get(i);
        // This flag only drives the heart marker. The check overlay comes from the host selection,
        // which is separate state.
        boolean flag = ((Boolean) selected.get(i)).booleanValue();
        bindImage(holder, file, flag);
        // Show the check overlay for images in the current selection
        ((FolderImageViewHolder) holder).checkedOverlay.setVisibility(host.selection.isSelected(file.getAbsolutePath()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds or removes every image path in the host selection. The grid is not rebound here.
     */
    public void setAllSelected(boolean flag) {
        File file;
        for (Iterator iterator = images.iterator(); iterator.hasNext(); ) {
            file = (File) iterator.next();
            if (flag) {
                host.selection.select(file.getAbsolutePath());
            } else {
                host.selection.deselect(file.getAbsolutePath());
            }
        }
    }

    public void deleteAll() {
        String s;
        // Files are deleted while the selection is still intact. It is cleared only after the loop
        // has read every path.
        for (Iterator iterator = host.selection.getSelected().iterator(); iterator.hasNext(); (new File(s)).delete()) {
            s = (String) iterator.next();
        }

        host.selection.clear();
        Activity activity = host.getActivity();
        // The fragment may already be detached, so the toast is skipped when there is no activity.
        if (activity != null) {
            Toast.makeText(activity, activity.getString(com.tools.screenshot.R.string.deleted_successfully), 0).show();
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
        ArrayList arraylist = new ArrayList();
        Uri uri;
        for (Iterator iterator = host.selection.getSelected().iterator(); iterator.hasNext(); arraylist.add(uri)) {
            uri = Uri.fromFile(new File((String) iterator.next()));
        }

        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.putExtra("android.intent.extra.SUBJECT", host.getString(com.tools.screenshot.R.string.share));
        intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arraylist);
        intent.setType("image/*");
        return arraylist;
    }
}
