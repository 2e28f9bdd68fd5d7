package com.prirator.mm.eventbus.event;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base of every event model: keeps the screens' handlers and hands results to them as Messages.
 */
public abstract class Event {

	private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<Handler>();

	public void register(Handler handler) {
		handlers.addIfAbsent(handler);
	}

	public void unregister(Handler handler) {
		handlers.remove(handler);
	}

	/**
	 * Posts what/obj to every registered handler.
	 */
	protected void post(int what, Object obj) {
		for (Handler handler : handlers) {
			handler.obtainMessage(what, obj).sendToTarget();
		}
	}
}
