// Replacement for the Baidu feedback SDK logger: writes to android.util.Log.
package com.baidu.android.feedback.util;

import android.util.Log;

public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
