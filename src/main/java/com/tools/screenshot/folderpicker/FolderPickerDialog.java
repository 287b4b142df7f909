/*
 * Lets the user pick a folder, starting at external storage. onCreateDialog builds an AlertDialog
 * around a ListView and fills it with showFolder; each tap calls showFolder again with the parent
 * or the tapped child. The folder field is the only navigation state, and Select passes its
 * absolute path to the listener.
 */
package com.tools.screenshot.folderpicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tools.screenshot.R;
import com.tools.screenshot.dialogs.LocationPickerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Browses the folders of external storage: ".." goes up, a folder opens, Select picks the open
 * folder for the listener.
 */
public class FolderPickerDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private static final String UP = "..";

    /**
     * Must be set through setListener before the dialog is shown, since Select calls it directly.
     */
    private LocationPickerListener listener;
    /**
     * The starting point of each new instance; navigation replaces it.
     */
    private File folder = Environment.getExternalStorageDirectory();
    private ArrayAdapter<String> adapter;

    public void setListener(LocationPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts empty; showFolder fills it, so the adapter must exist before that first call.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = new ListView(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(folder.getAbsolutePath())
                .setView(list)
                .setPositiveButton(getString(R.string.select), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onLocationSelected(folder.getAbsolutePath());
                    }
                })
                .setNegativeButton(getString(android.R.string.cancel), null)
                .create();
        // Fills the list before the dialog is returned, so it opens showing the starting folder.
        showFolder(dialog, folder);
        return dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = adapter.getItem(position);
        // ".." goes to the parent; any other row is a child name under the current folder.
        showFolder(getDialog(), UP.equals(name) ? folder.getParentFile() : new File(folder, name));
    }

    private void showFolder(Dialog dialog, File newFolder) {
        folder = newFolder;
        // The title always shows the full path, so opening Pictures from /sdcard shows
        // /sdcard/Pictures.
        dialog.setTitle(folder.getAbsolutePath());
        List<String> names = new ArrayList<String>();
        // listFiles returns null when the folder can't be read, which leaves at most the ".." row.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    names.add(child.getName());
                }
            }
        }
        String[] sorted = names.toArray(new String[names.size()]);
        // String sorting is case-sensitive, so "Zed" comes before "apps".
        Arrays.sort(sorted);
        adapter.clear();
        // At the root getParentFile is null, so ".." is left out and the user cannot go higher.
        if (folder.getParentFile() != null) {
            adapter.add(UP);
        }
        adapter.addAll(sorted);
    }
}
