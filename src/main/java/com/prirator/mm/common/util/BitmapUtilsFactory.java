package com.prirator.mm.common.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.lidroid.xutils.BitmapUtils;
import com.prirator.mm.MmApplication;

/**
 * Image loaders and bitmap clean-up for the screens.
 */
public class BitmapUtilsFactory {

    /**
     * A loader that shows defaultResId while loading and when loading fails.
     */
    public static BitmapUtils create(Context context, int defaultResId) {
        return new BitmapUtils(context).configDefaultLoadingImage(defaultResId).configDefaultLoadFailedImage(defaultResId);
    }

    private static BitmapUtils shared;

    /**
     * The app's shared loader, with no default image.
     */
    public static BitmapUtils getBitmapUtils() {
        if (shared == null) {
            shared = new BitmapUtils(MmApplication.getInstance());
        }
        return shared;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
