package com.prirator.mm.module;

import android.os.Handler;
import android.os.Message;

/**
 * The screen's handler on the event registry: hands every event message to the screen.
 */
class EventMessageHandler extends Handler {

	private final BaseActivity activity;

	EventMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.handleMessage(msg);
	}
}
