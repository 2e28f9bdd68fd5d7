/*
 * Hooks a NotificationReceiver into the app and registers the device with the push service.
 * startConnect first swaps the process-wide registered receiver under a class lock. Then, if
 * CommonRegister reports no saved registration for this app key and channel, it registers
 * asynchronously and stores the outcome through the callback.
 */
package com.telvarex.broadcast;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import com.telvarex.broadcast.mo.BaseInfoParams;
import com.telvarex.broadcast.mo.CommonRegister;
import com.telvarex.broadcast.xmpp.Constants;

import org.focus.common.net.Callback;

/**
 * Joins the app to the push service: the receiver gets the pushed messages of this process, and
 * the device is registered once per product, channel and version.
 */
public class WatchManager {

	/**
	 * Shared by every instance so a later startConnect can unregister the receiver an earlier one
	 * registered; these fields are read and written only under the WatchManager.class lock.
	 */
	private static NotificationReceiver registered;
	private static Context registeredIn;

	private final Context context;
	private final NotificationReceiver receiver;

	public WatchManager(Context context, NotificationReceiver receiver) {
		this.context = context.getApplicationContext();
		this.receiver = receiver;
	}

	public void startConnect(final String appKey, final String channel) {
		synchronized (WatchManager.class) {
			if (registered != null && registeredIn == context) {
				context.unregisterReceiver(registered);
			}
			registeredIn = context;
			IntentFilter filter = new IntentFilter(Constants.ACTION_SHOW_NOTIFICATION);
			// From API 33 the receiver is registered as not exported, so other apps can't deliver
			// this action to it.
			if (Build.VERSION.SDK_INT >= 33) {
				context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(receiver, filter);
			}
			registered = receiver;
		}
		final CommonRegister register = new CommonRegister();
		if (!register.isRegister(context, appKey, channel)) {
			BaseInfoParams params = register.getBaseParams(context, appKey, channel);
			register.registerInAsyn(context, params, new Callback<Boolean>() {
				@Override
				public void callback(Boolean result) {
					register.saveRegister(appKey, channel, result, context);
				}
			});
		}
	}
}
