/*
 * Reads device facts from the platform and packs them into a PhoneConfigParams; the device id is
 * the ANDROID_ID setting, not a telephony identifier.
 */
package com.telvarex.broadcast.mo;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class MobileTools {

	/**
	 * The device id this app registers under (the platform's ANDROID_ID).
	 */
	public static String getIMEI(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static PhoneConfigParams getMobileInfo(Context context) {
		PhoneConfigParams params = new PhoneConfigParams();
		params.setUserPkId(getIMEI(context));
		params.setPhoneModel(Build.MODEL);
		params.setPhoneBrand(Build.MANUFACTURER);
		params.setOsVersion(Build.VERSION.RELEASE);
		// Width and height in pixels joined by an asterisk, e.g. "720*1280" for a 720 by 1280
		// display.
		params.setResolution(context.getResources().getDisplayMetrics().widthPixels + "*"
				+ context.getResources().getDisplayMetrics().heightPixels);
		return params;
	}
}
