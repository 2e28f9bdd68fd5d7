/*
 * Fetches service addresses on its own thread when run, passing the current time in milliseconds
 * to build the URL. A body that parseSeverJson accepts is saved in AppConfig, the cached
 * UrlConstant.severJson is reset, and the change is broadcast; when parseSeverJson returns null,
 * nothing is saved or sent.
 */
package com.prirator.mm;

import android.content.Intent;
import android.util.Log;

import com.prirator.mm.config.AppConfig;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.constant.UrlConstant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs once after start-up: fetches the service addresses from the config centre, keeps them and
 * tells the app they changed.
 */
class DelayedStartTask implements Runnable {

    private static final String TAG = "DelayedStartTask";

    private final MmApplication app;

    DelayedStartTask(MmApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        // The HTTP call runs on a new thread, so run() returns at once and the network work stays
        // off the caller's thread.
        new Thread(TAG) {
            @Override
            public void run() {
                String json = download(UrlConstant.getCoreServiceUrl(String.valueOf(System.currentTimeMillis())));
                if (UrlConstant.parseSeverJson(json) != null) {
                    // Saved before the broadcast, so receivers of HSPS_SERVICE_RECEIVE_ACTION can
                    // read the new value.
                    AppConfig.getInstance().setServerJson(json);
                    UrlConstant.severJson = "";
                    app.sendBroadcast(new Intent(ComConstant.HSPS_SERVICE_RECEIVE_ACTION));
                }
            }
        }.start();
    }

    /**
     * The body of a 200 answer, else null.
     */
    private static String download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connect and read give up after 15 seconds, so a stalled server ends in the
            // catch block and returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w(TAG, "config centre not reached: " + e);
            return null;
        }
    }
}
