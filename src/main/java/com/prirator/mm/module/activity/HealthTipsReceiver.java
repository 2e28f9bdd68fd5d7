package com.prirator.mm.module.activity;

import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The answer to the health tips request sent when the page opens. The page itself shows the tips,
 * so a success changes nothing on screen; a failure is told as a toast (RequestCallback.onFail).
 */
class HealthTipsReceiver extends RequestCallback<UserMsgInfoReceiver> {

    HealthTipsReceiver(HealthTipsActivity activity) {
    }

    @Override
    public void onSuccess(UserMsgInfoReceiver result) {
    }
}
