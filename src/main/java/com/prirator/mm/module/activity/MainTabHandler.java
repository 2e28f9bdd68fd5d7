package com.prirator.mm.module.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Start-up work of the main screen: message 5 checks quietly for a newer version.
 */
class MainTabHandler extends Handler {

    private final MainTabActivity activity;

    MainTabHandler(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 5) {
            activity.eventModelB.checkVersion(activity, false, false);
        }
    }
}
