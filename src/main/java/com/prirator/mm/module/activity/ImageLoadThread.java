/*
 * Runs on its own thread to fetch one bitmap. A local file goes through
 * BitmapCacheActivity.decodeSampledBitmap; otherwise the URL's stream is decoded. The bitmap is
 * then stored under key in the activity's cache and handed over through the activity's handler. If
 * a callback is given it receives the view, bitmap and address; otherwise the bitmap is set on the
 * view directly.
 */
package com.prirator.mm.module.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads one image off the main thread (a local file scaled down, else the address), caches it
 * and shows it on the main thread.
 */
class ImageLoadThread extends Thread {

    private final BitmapCacheActivity cache;
    private final boolean local;
    private final String filePath;
    private final String imgUrl;
    private final String key;
    private final BitmapCacheActivity.ImageLoadCallback callback;
    private final ImageView view;

    ImageLoadThread(BitmapCacheActivity cache, boolean local, String filePath, String imgUrl, String key,
            BitmapCacheActivity.ImageLoadCallback callback, ImageView view) {
        this.cache = cache;
        this.local = local;
        this.filePath = filePath;
        this.imgUrl = imgUrl;
        this.key = key;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        Bitmap loaded = null;
        try {
            if (local) {
                loaded = cache.decodeSampledBitmap(filePath);
            } else {
                InputStream in = new URL(imgUrl).openStream();
                loaded = BitmapFactory.decodeStream(in);
                in.close();
            }
        } catch (Exception e) {
            Log.e(cache.tag, "image not loaded: " + key, e);
        }
        // A final copy lets the anonymous Runnable capture the result.
        final Bitmap bitmap = loaded;
        cache.putCache(key, bitmap);
        // Delivery is posted to the handler because the view and callback must be touched from the
        // handler's thread, not this worker.
        cache.handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onImageLoaded(view, bitmap, imgUrl);
                } else {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }
}
