/*
 * A base activity with an in-memory bitmap cache of soft references, keyed by file path or URL.
 * displayImage uses the local path when one is given and otherwise the URL. It shows a cached
 * bitmap that is still referenced; otherwise it blanks the view and starts an ImageLoadThread with
 * the same key, callback and view. decodeSampledBitmap reads a file twice: once to get its size,
 * then to decode it scaled down by a power of two.
 */
package com.prirator.mm.module.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCacheActivity extends Activity {
	public Handler handler = new Handler();
	public final String tag = getClass().getSimpleName();
	/**
	 * The garbage collector may clear soft references under memory pressure. A cleared entry stays
	 * in the map, and displayImage treats it as a miss.
	 */
	private HashMap<String, SoftReference<Bitmap>> cache = new HashMap<String, SoftReference<Bitmap>>();

	public void putCache(String key, Bitmap bitmap) {
		// Empty keys and null bitmaps are ignored, so the cache never stores an entry displayImage
		// could not look up.
		if (TextUtils.isEmpty(key) || bitmap == null) {
			return;
		}
		cache.put(key, new SoftReference<Bitmap>(bitmap));
	}

	public interface ImageLoadCallback {
		public void onImageLoaded(ImageView view, Bitmap bitmap, Object... args);
	}

	public void displayImage(ImageView view, String filePath, String imgUrl,
			ImageLoadCallback callback) {
		String targetKey = null;
		boolean isImgInLocal = false;
		if (TextUtils.isEmpty(filePath) && TextUtils.isEmpty(imgUrl)) {
			Log.e(tag, "no paths pass in");
			return;
		} else {
			// A non-empty filePath takes priority over imgUrl as both the key and the load source.
			if (!TextUtils.isEmpty(filePath)) {
				targetKey = filePath;
				isImgInLocal = true;
			} else if (!TextUtils.isEmpty(imgUrl)) {
				targetKey = imgUrl;
				isImgInLocal = false;
			} else {
				return;
			}
		}
		if (cache.containsKey(targetKey)) {
			Bitmap bimap = cache.get(targetKey).get();
			if (bimap != null) {
				if (callback != null) {
					// The callback always receives imgUrl as its extra argument, even when the
					// cache key was the file path.
					callback.onImageLoaded(view, bimap, imgUrl);
				}
				view.setImageBitmap(bimap);
				Log.d(tag, "hit cache");
				return;
			}
		}
		// clear the image until loading finishes
		view.setImageBitmap(null);
		ImageLoadThread thread = new ImageLoadThread(this, isImgInLocal,
				filePath, imgUrl, targetKey, callback, view);
		thread.start();
	}

	/**
	 * 对采样图片进行缩放 采样率为2的倍数
	 */
	public Bitmap decodeSampledBitmap(String path) throws IOException {
		// 对输入流缓存到内存，以尽可能以最快的速度进行解码
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		// The loop adds one halving step until both sides fit in 256. For example, 1000x600 needs
		// 2 steps (250x150), so inSampleSize becomes 2^2 = 4.
		int targetSize = 256;
		int inSampleSize = 0;
		while ((options.outWidth >> inSampleSize) > targetSize
				|| (options.outHeight >> inSampleSize) > targetSize) {
			inSampleSize++;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = (int) Math.pow(2.0D, (double) inSampleSize);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
