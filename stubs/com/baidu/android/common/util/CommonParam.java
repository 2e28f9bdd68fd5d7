// Replacement for the Baidu common device-id helper: a stable id of this device from ANDROID_ID.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import com.baidu.android.common.security.MD5Util;

public class CommonParam {

    public static String getCUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return MD5Util.toMd5(String.valueOf(androidId).getBytes(), true);
    }
}
