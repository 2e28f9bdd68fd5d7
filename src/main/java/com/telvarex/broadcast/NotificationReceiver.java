/*
 * Base for receivers of pushed messages: only broadcasts whose action is ACTION_SHOW_NOTIFICATION
 * reach the subclass's onAction, and others are ignored.
 */
package com.telvarex.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telvarex.broadcast.xmpp.Constants;

/**
 * Receives the pushed messages (Constants.ACTION_SHOW_NOTIFICATION with the NOTIFICATION_* extras).
 */
public abstract class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Calling equals on the constant means a null action does not match.
		if (Constants.ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
			onAction(context, intent);
		}
	}

	public abstract void onAction(Context context, Intent intent);
}
