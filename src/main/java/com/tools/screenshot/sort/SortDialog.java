/*
 * Shows the sort choices in an AlertDialog, maps the tapped row back to a SortOrder by its
 * position, and hands that order to the listener given at construction.
 */
package com.tools.screenshot.sort;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.tools.screenshot.R;

/**
 * Lists the sort orders; a pick goes to the listener.
 */
public class SortDialog implements DialogInterface.OnClickListener {

    private final Context context;
    private final SortListener listener;

    public SortDialog(Context context, SortListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * A new dialog is built on each call, so show can be called again; the row labels come from
     * R.array.sort_orders.
     */
    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.sort)
                .setItems(R.array.sort_orders, this)
                .create().show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index and is used as the ordinal, so row 2 gives NAME_ASC; the array
        // must keep the enum's length and order, or the wrong order is chosen or the lookup
        // throws.
        listener.onSortOrderSelected(SortOrder.values()[which]);
    }
}
