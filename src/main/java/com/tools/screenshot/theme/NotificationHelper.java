/*
 * Builds one notification with NotificationCompat and posts it through the system
 * NotificationManager.
 */
package com.tools.screenshot.theme;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

final class NotificationHelper {

	private NotificationHelper() {
	}

	/**
	 * Posts a notification under notificationId that opens intent when tapped, and goes away then.
	 */
	static void showNotification(Context context, int smallIcon, int largeIcon, String title, String text,
			Intent intent, String ticker, int requestCode, int notificationId) {
		// FLAG_UPDATE_CURRENT replaces the extras of an earlier PendingIntent with the same
		// requestCode and matching intent, so a tap always delivers this call's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The large icon resource is decoded into a new bitmap on every call, and posting with an
		// id already in use replaces that notification instead of adding a second one.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
				.setSmallIcon(smallIcon)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon))
				.setContentTitle(title)
				.setContentText(text)
				.setTicker(ticker)
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, builder.build());
	}
}
