/*
 * Handles push broadcasts passed to onAction by NotificationReceiver and hands matching ones to
 * Notifier, which is given the launcher icon and InvisibleActivity. A message is handled only when
 * the stored ACCEPT_NOTIFY setting allows it and its API key matches JshtcmApp.APP_KEY, ignoring
 * case.
 */
package com.prirator.jshtcm.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.telvarex.broadcast.NotificationReceiver;
import com.telvarex.broadcast.xmpp.Notifier;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.InvisibleActivity;

public class CustomReceiver extends NotificationReceiver {

	@Override
	public void onAction(Context context, Intent intent) {
		SharedPreferences sp = context.getSharedPreferences(JshtcmApp.SHAREDPRE_DB_NAME, Context.MODE_PRIVATE);

		String strApiKey = intent.getStringExtra("NOTIFICATION_API_KEY");
		// A missing ACCEPT_NOTIFY entry counts as accepted. The null check comes before the
		// toLowerCase call, so a broadcast without a key is skipped.
		if (sp.getBoolean("ACCEPT_NOTIFY", true) && !"".equals(strApiKey) && strApiKey != null
				&& JshtcmApp.APP_KEY.toLowerCase().equals(strApiKey.toLowerCase())) {
			Log.e("===========CustomReceiver============", "========onAction=========");
			String strId = intent.getStringExtra("NOTIFICATION_ID");
			String strTitle = intent.getStringExtra("NOTIFICATION_TITLE");
			String strMessage = intent.getStringExtra("NOTIFICATION_MESSAGE");
			String strUri = intent.getStringExtra("NOTIFICATION_URI");

			Notifier notifier = new Notifier(context);
			notifier.notify(R.drawable.ic_launcher, InvisibleActivity.class, strId, strApiKey, strTitle, strMessage,
					strUri);
		}
	}
}
