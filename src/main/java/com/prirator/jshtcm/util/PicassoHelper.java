/*
 * Hands out one shared wrapper around Picasso. Its load method swaps in the default doctor
 * drawable when the URL is null or empty.
 */
package com.prirator.jshtcm.util;

import android.content.Context;

import com.prirator.jshtcm.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 *
 * 图片加载
*/

public class PicassoHelper {
	
	private static Picasso picasso = null;
	private static PicassoHelper instance = new PicassoHelper();
	
	private PicassoHelper() {
		
	}
	
	public static PicassoHelper with(Context context) {
		// Each call replaces the shared static Picasso with the one for this context. load uses
		// whichever was set last and throws NullPointerException if with was never called.
		picasso = Picasso.with(context);
		return instance;
	}
	
	public RequestCreator load(String url) {
		RequestCreator requestCreator;
		if (url == null || "".equals(url)) {
			requestCreator = picasso.load(R.drawable.bg_doctor_default);
		} else {
			requestCreator = picasso.load(url);
		}
		return requestCreator;
	}
}
