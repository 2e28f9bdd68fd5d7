package com.prirator.mm.module.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the splash: the delayed message opens the next page.
 */
class SplashCallback implements Handler.Callback {

    private final LoadingActivity activity;

    SplashCallback(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        activity.gotoNextPage();
        return true;
    }
}
