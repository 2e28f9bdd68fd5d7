/*
 * Builds and posts a status-bar notification for one pushed message. notify packs the message
 * fields into an Intent for the given activity and wraps it in a PendingIntent. It makes sure the
 * channel exists on API 26 and later, then posts with an id taken from the clock.
 */
package com.telvarex.broadcast.xmpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Shows a pushed message in the status bar; tapping it opens the given activity with the message
 * extras.
 */
public class Notifier {

	private static final String CHANNEL_ID = "push";

	private final Context context;

	public Notifier(Context context) {
		this.context = context;
	}

	public void notify(int iconRes, Class<?> activity, String id, String apiKey, String title, String message, String uri) {
		Intent intent = new Intent(context, activity);
		intent.putExtra(Constants.NOTIFICATION_ID, id);
		intent.putExtra(Constants.NOTIFICATION_API_KEY, apiKey);
		intent.putExtra(Constants.NOTIFICATION_TITLE, title);
		intent.putExtra(Constants.NOTIFICATION_MESSAGE, message);
		intent.putExtra(Constants.NOTIFICATION_URI, uri);
		// The context may not be an activity, and starting an activity from outside one needs a
		// new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The clock truncated to int serves as both request code and notification id, so separate
		// messages get separate PendingIntents and don't overwrite each other's extras or
		// notifications; two calls in the same millisecond would share them.
		int requestCode = (int) System.currentTimeMillis();
		// The immutable flag is mandatory from API 31.
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			// Creating a channel that already exists leaves it unchanged, so repeating this on
			// every call does nothing further; the channel is named with the app label.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getApplicationInfo().loadLabel(context.getPackageManager()),
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(message).setContentIntent(contentIntent)
				.setAutoCancel(true).setWhen(System.currentTimeMillis());
		manager.notify(requestCode, builder.build());
	}
}
