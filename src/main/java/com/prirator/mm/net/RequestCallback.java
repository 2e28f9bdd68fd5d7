package com.prirator.mm.net;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.eventdispatch.event.EventDispatcher;

/**
 * onSuccess gets the parsed answer. onFail gets whatever of the answer could be parsed (null when
 * none came) and by default shows why the request failed.
 */
public abstract class RequestCallback<T> implements EventDispatcher.Receiver<T> {

    private boolean concurrent;
    private String failMessage = "";

    public abstract void onSuccess(T result);

    public void onFail(T result) {
        MmApplication.getInstance().showToast(failMessage, Toast.LENGTH_SHORT);
    }

    /**
     * A concurrent request runs beside the current task instead of becoming it.
     */
    public RequestCallback<T> setConcurrent(boolean concurrent) {
        this.concurrent = concurrent;
        return this;
    }

    @Override
    public boolean isConcurrent() {
        return concurrent;
    }

    @Override
    public void onResponse(Response<T> response) {
        if (response.isOk()) {
            onSuccess(response.getResult());
        } else {
            failMessage = response.getError().getRspMsg();
            onFail(response.getResult());
        }
    }
}
