package com.prirator.mm.module.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs page updates of the web page screen on the main thread.
 */
class UiHandler extends Handler {

    private final HtmlLoadActivity activity;

    UiHandler(HtmlLoadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.updateImageLoading();
    }
}
