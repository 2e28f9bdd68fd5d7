package com.prirator.mm;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.prirator.mm.common.util.NetConnBroadCastReceiver;

/**
 * Start-up work that must be done before the first screen: listen for network changes.
 */
class AppInitTask implements Runnable {

    private final MmApplication app;

    AppInitTask(MmApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.netReceiver = new NetConnBroadCastReceiver();
        app.registerReceiver(app.netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
