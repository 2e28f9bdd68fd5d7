/*
 * Receives the feedback SDK's unread count and sets the Mine tab's marker visible when the count
 * is above zero, gone otherwise; errors change nothing.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import android.view.View;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

/**
 * Shows the unread mark of the Mine tab while feedback replies are unread.
 */
class FeedbackCountCallback implements IUnreadCountCallback {

    private final MineFragment fragment;

    FeedbackCountCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(final int count) {
        // post runs the change on the thread that owns the view, where view changes must happen.
        fragment.notReadMsgView.post(new Runnable() {
            @Override
            public void run() {
                fragment.notReadMsgView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onError(int code, String message) {
    }
}
