package com.prirator.mm.api;

import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.net.Response;

import org.apache.http.Header;

/**
 * onSuccess gets the parsed answer; onFailure gets the raw body and a Throwable whose message
 * says why the request failed (the server's rspMsg, or the network error text).
 */
public abstract class AbstractJsonResponseHandler<T> implements EventDispatcher.Receiver<T> {

    public abstract void onSuccess(int statusCode, Header[] headers, T result);

    public abstract void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

    @Override
    public void onResponse(Response<T> response) {
        if (response.isOk()) {
            onSuccess(response.getStatusCode(), response.getHeaders(), response.getResult());
        } else {
            onFailure(response.getStatusCode(), response.getHeaders(), response.getBody(),
                    new Exception(response.getError().getRspMsg()));
        }
    }
}
