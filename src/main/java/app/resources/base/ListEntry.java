/*
 * Holds one drawer row: the icon is loaded once at construction through ContextCompat, and
 * BaseActivity's adapter reads icon and title for each row.
 */
package app.resources.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * One row of a drawer list: an optional icon (0 for none) and a title.
 */
public class ListEntry {

	private final Drawable icon;
	private final String title;

	public ListEntry(Context context, int iconRes, String title) {
		// Resource id 0 means no icon, so getIcon returns null and nothing is loaded.
		this.icon = iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
		this.title = title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}
}
