// Replacement for xUtils 2 BitmapUtils: loads an image from a URL or file off the main thread and shows it.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Keeps at most 40 decoded bitmaps in memory and nothing on disk, so every image not in memory
     * is read again from its address; xUtils' own BitmapUtils also keeps a disk cache.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(40);
    /** Last address asked for per view (main thread only), so a late answer for a reused row is dropped. */
    private static final Map<View, String> WANTED = new WeakHashMap<View, String>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int loadingImage;
    private int loadFailedImage;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public BitmapUtils configDefaultLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public BitmapUtils configDefaultLoadFailedImage(int resId) {
        loadFailedImage = resId;
        return this;
    }

    public <T extends View> void display(final T view, final String uri) {
        WANTED.put(view, uri);
        Bitmap cached = uri == null ? null : CACHE.get(uri);
        if (cached != null) {
            show(view, cached, 0);
            return;
        }
        show(view, null, loadingImage);
        if (uri == null || uri.length() == 0) {
            show(view, null, loadFailedImage);
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(uri);
                if (bitmap != null) {
                    CACHE.put(uri, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (uri.equals(WANTED.get(view))) {
                            show(view, bitmap, loadFailedImage);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String uri) {
        try {
            InputStream in = uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("file:")
                    ? new URL(uri).openStream() : new java.io.FileInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void show(View view, Bitmap bitmap, int resId) {
        if (bitmap == null && resId == 0) {
            return;
        }
        if (view instanceof ImageView) {
            if (bitmap != null) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                ((ImageView) view).setImageResource(resId);
            }
        } else if (bitmap != null) {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        } else {
            view.setBackgroundResource(resId);
        }
    }
}
