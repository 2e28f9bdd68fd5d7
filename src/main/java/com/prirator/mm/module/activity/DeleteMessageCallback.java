package com.prirator.mm.module.activity;

import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * A group's messages were deleted: the message centre is asked for again.
 */
class DeleteMessageCallback extends RequestCallback<UserMsgInfoReceiver> {

    private final MessageCenterActivity activity;

    DeleteMessageCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserMsgInfoReceiver result) {
        activity.requestMessageList();
    }
}
