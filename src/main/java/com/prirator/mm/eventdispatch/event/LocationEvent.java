package com.prirator.mm.eventdispatch.event;

import com.baidu.location.LocationClient;
import com.prirator.mm.eventbus.event.Event;

/**
 * The location event: a request started with sendEvent(token) reaches the registered handlers as
 * Message{what = token, obj = BDLocation}.
 */
public abstract class LocationEvent extends Event {

	public abstract LocationClient createLocationClient();

	public abstract void setupLocationClient(LocationClient locationClient);

	public abstract void sendEvent(int token);

	public abstract void sendDefaultEvent();
}
