package com.prirator.mm.core.event;

import android.os.Handler;

import com.prirator.mm.eventbus.event.Event;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The event registry: one instance per event-model class. A handler registered here is registered
 * on every event it holds.
 */
public class EventBuilder {

	private final Map<Class<?>, Event> events = new LinkedHashMap<Class<?>, Event>();

	public EventBuilder add(Class<? extends Event> clzz, Event event) {
		events.put(clzz, event);
		return this;
	}

	public Event getEvent(Class<?> clzz) {
		return events.get(clzz);
	}

	public void register(Handler handler) {
		for (Event event : events.values()) {
			event.register(handler);
		}
	}

	public void unregister(Handler handler) {
		for (Event event : events.values()) {
			event.unregister(handler);
		}
	}
}
