// Stand-in for the Umeng analytics agent: every report is a no-op (the obfuscated a/b/c/d are page start/end, event, switch).
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onKillProcess(Context context) {
    }

    public static void a(String page) {
    }

    public static void b(String page) {
    }

    public static void c(Context context, String eventId) {
    }

    public static void d(boolean enabled) {
    }
}
