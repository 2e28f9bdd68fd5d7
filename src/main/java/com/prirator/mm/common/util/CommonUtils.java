package com.prirator.mm.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers shared by the screens.
 */
public class CommonUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static int dip2px(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * {width, height} of the screen in pixels.
	 */
	public static int[] getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new int[] {metrics.widthPixels, metrics.heightPixels};
	}

	/**
	 * versionName from the manifest, "" when it cannot be read.
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Draws the activity's window into a bitmap and saves it as a PNG among the app's pictures
	 * (file name "screenshot_" + time); the bitmap is returned even when saving fails.
	 */
	public static Bitmap takeScreenshot(Activity activity) {
		View view = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				"screenshot_" + System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Drawable getDrawable(Context context, int resId) {
		return context.getResources().getDrawable(resId);
	}

	/**
	 * Closes the soft keyboard over the activity's focused view.
	 */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		return activity.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The platform's status bar height, 0 where it has none.
	 */
	public static int getStatusBarHeight(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
	}
}
