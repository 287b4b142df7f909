/*
 * Lists every ThemeColor as a row with a tinted circle and a name, and reports a tapped row once
 * its ripple finishes. Row i shows ThemeColor.values()[i] beside colors[i] from R.array.colors, so
 * the array must have at least as many entries as the enum, in the same order. The position
 * travels through the RippleView tag to onComplete, which forwards it to the listener.
 */
package com.tools.screenshot.theme;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.resources.views.ViewTintUtils;
import com.andexert.library.RippleView;
import com.tools.screenshot.R;

public class ThemeColorAdapter extends RecyclerView.Adapter  implements
RippleView.OnRippleCompleteListener {

	private Context context;
	String[] colors;


	private OnColorSelectedListener colorSelectedListener;


	/**
	 * Stays -1 until the first ripple completes. After that it holds the last tapped position.
	 */
	private int selectedPosition = -1;

	public ThemeColorAdapter(Context context) {
		this.context = context;
		colors = context.getResources().getStringArray(
				R.array.colors);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(
			ViewGroup viewGroup, int i) {
		View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_color, viewGroup, false);
		return new ColorViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
			final int i) {
		ColorViewHolder rippleViewHolder = (ColorViewHolder) viewHolder;
		// Passes the current theme's primary color resource id, so every row's ripple uses the
		// theme in force when the row is bound.
		rippleViewHolder.rippleView.setRippleColor(ThemeUtils.getThemeColorRes(context));
		rippleViewHolder.rippleView.setOnRippleCompleteListener(this);
		// The tag carries the row position to onComplete, since the ripple callback receives only
		// the view.
		rippleViewHolder.rippleView.setTag(i);

		int resId = ThemeUtils.getPrimaryColorRes(ThemeColor.values()[i]);
		int colorCode = context.getResources().getColor(resId);
		ViewTintUtils.tint(rippleViewHolder.circleView, colorCode);
		rippleViewHolder.colorNameView.setText(colors[i]);
	}


	@Override
	public void onComplete(RippleView rippleView) {
		// The tag is always an Integer set in onBindViewHolder, so parsing its text returns the
		// bound position.
		selectedPosition = Integer
				.parseInt(rippleView.getTag().toString());
		// With no listener set, the selection is stored but no one is told.
		if (colorSelectedListener != null)
			colorSelectedListener.onColorSelected(selectedPosition);
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		colorSelectedListener = listener;
	}


	@Override
	public int getItemCount() {
		// Driven by the enum, not the colors array, so adding a ThemeColor adds a row.
		return ThemeColor.values().length;
	}
}
