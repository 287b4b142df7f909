/*
 * Holds the views of one theme color row so ThemeColorAdapter can fill them in without looking
 * each one up again.
 */
package com.tools.screenshot.theme;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.tools.screenshot.R;

public class ColorViewHolder extends RecyclerView.ViewHolder
{
	public RippleView rippleView;
	public TextView circleView;
	public TextView colorNameView;
	
	public ColorViewHolder(View v)
	{
		super(v);
		// The casts rely on R.layout.view_color declaring these ids with these view types. A
		// mismatch throws ClassCastException when the row is created.
		rippleView = (RippleView) v.findViewById(R.id.rv_color);
		circleView = (TextView) v.findViewById(R.id.tv_color_circle);
		colorNameView = (TextView) v.findViewById(R.id.tv_color);
	}
}
