package com.prirator.mm.net;

import com.prirator.mm.entity.BasicBean;
import com.prirator.mm.eventdispatch.event.EventDispatcher;

/**
 * isOk gets the parsed answer; notOk gets the BasicBean that says why the request failed.
 */
public interface Callback<T> extends EventDispatcher.Receiver<T> {

    void isOk(T result);

    void notOk(BasicBean basicBean);

    @Override
    default void onResponse(Response<T> response) {
        if (response.isOk()) {
            isOk(response.getResult());
        } else {
            notOk(response.getError());
        }
    }
}
