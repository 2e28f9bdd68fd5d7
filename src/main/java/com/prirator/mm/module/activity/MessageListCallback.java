/*
 * Handles the message list answer for MessageCenterActivity. Success caches the answer, sets
 * msgList from its body and redraws the list. Both outcomes hide the loading indicator and stop
 * pull-to-refresh.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The message groups of the message centre, kept in the memory cache (key 0) for the next visit.
 */
class MessageListCallback extends RequestCallback<UserMsgInfoReceiver> {

    private final MessageCenterActivity activity;

    MessageListCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(UserMsgInfoReceiver result) {
        // The answer is stored under UserMsgInfoReceiver.class with index 0, and the same pair
        // must be used to read it back. It is cached before the list is redrawn.
        activity.putMemoryCache(UserMsgInfoReceiver.class, 0, result);
        activity.msgList = result.getBody();
        activity.updateMessageList();
        MmApplication.getInstance().dismissLoading();
        activity.pullRefreshView.stopRefresh();
    }

    @Override
    public void onFail(UserMsgInfoReceiver result) {
        MmApplication.getInstance().dismissLoading();
        activity.pullRefreshView.stopRefresh();
        super.onFail(result);
    }
}
