// Replacement for the vendored update library's service: downloads downLoadUrl in the background, then starts the install.
package com.prirator.updateservice;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UpdateNotiService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || intent.getStringExtra("downLoadUrl") == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String url = intent.getStringExtra("downLoadUrl");
        final long size = intent.getLongExtra("apkSize", 0);
        File dir = new File(Environment.getExternalStorageDirectory(), "typ/update");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            dir = getCacheDir();
        }
        final File file = new File(dir, "szupdate_" + intent.getStringExtra("version") + ".apk");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, file);
                    CommonUtils.installApk(file, UpdateNotiService.this, false, size);
                } catch (Exception e) {
                    Log.e("UpdateService", "download of " + url + " failed", e);
                } finally {
                    stopSelf(startId);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    private static void download(String url, File file) throws Exception {
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }
}
