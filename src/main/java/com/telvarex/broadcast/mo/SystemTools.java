package com.telvarex.broadcast.mo;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemTools {

	/**
	 * The app's versionName, "" when it can't be read.
	 */
	public static String getProductVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
