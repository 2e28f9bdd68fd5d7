package com.prirator.mm.common.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.prirator.mm.module.activity.BitmapCacheActivity;

/**
 * Shows a loaded bucket thumbnail, unless the row was reused for another bucket meanwhile (the
 * view's tag is the path of the image it waits for).
 */
class ImageLoadCallbackImpl implements BitmapCacheActivity.ImageLoadCallback {

    ImageLoadCallbackImpl(ImageBucketAdapter adapter) {
    }

    @Override
    public void onImageLoaded(ImageView view, Bitmap bitmap, Object... args) {
        if (bitmap != null && args.length > 0 && args[0] != null && args[0].equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }
}
