package com.prirator.mm.eventdispatch.manager;

import android.content.Context;

import com.prirator.mm.eventdispatch.event.EventDispatcher;

/**
 * A sender of its own, for callers outside the screens' event registry.
 */
public class RequestDispatcher extends EventDispatcher {

    public RequestDispatcher(Context context) {
    }
}
