package com.prirator.mm.eventdispatch.event;

import com.prirator.mm.eventbus.event.Event;

/**
 * List event model; fetched by BasicFragment.
 */
public class ListEventModel extends Event {
}
