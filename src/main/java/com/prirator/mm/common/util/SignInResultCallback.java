/*
 * Writes one info log line for the sign-in response, with the server's message on failure.
 */
package com.prirator.mm.common.util;

import android.util.Log;

import com.prirator.mm.entity.NullResult;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.net.Response;

/**
 * Logs how the terminal sign-in sent on reconnect went.
 */
public class SignInResultCallback implements EventDispatcher.Receiver<NullResult> {

    public SignInResultCallback(NetConnBroadCastReceiver receiver) {
    }

    @Override
    public void onResponse(Response<NullResult> response) {
        // getError is read only when isOk is false, so a successful response needs no error
        // object.
        Log.i("my", "NetConnBroadCastReceiver_签到" + (response.isOk() ? "成功" : "失败: " + response.getError().getRspMsg()));
    }
}
