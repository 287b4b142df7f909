/*
 * Shows the theme colours in an AlertDialog backed by ThemeColorAdapter, and takes the adapter's
 * pick through its own OnColorSelectedListener before persisting it, forwarding it and closing. An
 * outside listener is optional and can be set at any time before a pick.
 */
package com.tools.screenshot.themepicker;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.OnColorSelectedListener;
import com.tools.screenshot.theme.ThemeColorAdapter;

/**
 * Lists the theme colours; a pick is stored as PREF_CURRENT_THEME, passed to the listener, and
 * closes the dialog.
 */
public class ThemePickerDialog implements OnColorSelectedListener {

    private final Context context;
    private OnColorSelectedListener listener;
    /**
     * Set only in show, so a pick can only arrive after show has run; calling show again replaces
     * this reference.
     */
    private AlertDialog dialog;

    public ThemePickerDialog(Context context) {
        this.context = context;
    }

    public void setListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        ThemeColorAdapter adapter = new ThemeColorAdapter(context);
        // The adapter reports to this object rather than to the outer listener, so saving and
        // dismissing always happen around the forward.
        adapter.setOnColorSelectedListener(this);
        RecyclerView recyclerView = new RecyclerView(context);
        // A RecyclerView displays nothing without a layout manager; a vertical linear one gives
        // one colour per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.theme)
                .setView(recyclerView)
                .create();
        dialog.show();
    }

    @Override
    public void onColorSelected(int pos) {
        // The position is stored before the listener runs, so a listener that reads
        // PREF_CURRENT_THEME already sees the new value; pos is the adapter row, so theme numbers
        // follow the adapter's order.
        new AppPreferences(context).putInt("PREF_CURRENT_THEME", pos);
        // listener is null when setListener was never called; the choice is still saved and the
        // dialog still closes.
        if (listener != null) {
            listener.onColorSelected(pos);
        }
        dialog.dismiss();
    }
}
