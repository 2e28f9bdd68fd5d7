package com.prirator.mm.common.view.swipeback;

import android.app.Activity;
import android.os.Build;

public class SwipeBackUtils {

	/**
	 * Makes the window opaque again (only possible from Android 11 on).
	 */
	public static void convertActivityFromTranslucent(Activity activity) {
		if (Build.VERSION.SDK_INT >= 30) {
			activity.setTranslucent(false);
		}
	}
}
