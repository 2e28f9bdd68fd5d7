package com.prirator.mm;

import com.prirator.mm.constant.UrlConstant;

/**
 * Reads the saved service addresses while the application is still being created.
 */
class BackgroundInitThread extends Thread {

    BackgroundInitThread(MmApplication app) {
        super("BackgroundInitThread");
    }

    @Override
    public void run() {
        UrlConstant.getSeverJson();
    }
}
