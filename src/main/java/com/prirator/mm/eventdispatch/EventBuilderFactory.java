package com.prirator.mm.eventdispatch;

import android.app.Application;

import com.prirator.mm.SzApplication;
import com.prirator.mm.core.event.EventBuilder;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.event.ListEventModel;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.eventdispatch.event.SessionEventModel;

/**
 * Builds the event registry once per process, so activities and fragments share one instance of
 * each event model. The location event is the one SzApplication set up.
 */
public class EventBuilderFactory {

	private static EventBuilder eventBuilder;

	public static synchronized EventBuilder create(Application application) {
		if (eventBuilder == null) {
			eventBuilder = new EventBuilder()
					.add(EventDispatcher.class, new EventDispatcher())
					.add(LocationEvent.class, ((SzApplication) application).eventDispatcher)
					.add(SessionEventModel.class, new SessionEventModel())
					.add(LogicEvent.class, new LogicEvent())
					.add(PageEventModel.class, new PageEventModel())
					.add(DbEvent.class, new DbEvent())
					.add(ListEventModel.class, new ListEventModel());
		}
		return eventBuilder;
	}
}
