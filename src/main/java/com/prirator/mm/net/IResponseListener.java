package com.prirator.mm.net;

import com.prirator.mm.eventdispatch.event.EventDispatcher;

import java.util.Collections;
import java.util.List;

/**
 * Takes the answer as a list: one parsed result on success, an empty list on failure.
 */
public interface IResponseListener<T> extends EventDispatcher.Receiver<T> {

    void doResponse(Response<T> response, List<T> list);

    @Override
    default void onResponse(Response<T> response) {
        doResponse(response, response.isOk() ? Collections.singletonList(response.getResult())
                : Collections.<T>emptyList());
    }
}
