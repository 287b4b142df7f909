/*
 * Builds the home-screen widget: each widget gets an on or off layout, picked by
 * PREF_SERVICE_ENABLED. A tap anywhere on the widget's root opens AppWidgetUpdateHandlerActivity.
 * buildRemoteViews is public and static, so it can be called without a provider instance.
 */
package com.tools.screenshot.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.activities.AppWidgetUpdateHandlerActivity;

public class CaptureScreenshotAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Loop through each widget
		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int appWidgetId = appWidgetIds[i];

			// Views are rebuilt for each id, and every widget gets identical content.
			RemoteViews views = buildRemoteViews(context);
			
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
	}
	
	/** build the widget views. **/
	public static RemoteViews buildRemoteViews(Context context){
		
		Intent intent = new Intent(context, AppWidgetUpdateHandlerActivity.class);
		
		// A launch from a non-activity context needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews views = new AppPreferences(context).getBoolean("PREF_SERVICE_ENABLED", false) ?

				new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screenshot_on)

				: new RemoteViews(context.getPackageName(), R.layout.appwidget_capture_screenshot_off);

		views.setOnClickPendingIntent(R.id.ll_widget, pendingIntent);

		return views;
	}
}
