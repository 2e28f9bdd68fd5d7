// Replacement for the Baidu feedback SDK user-info store: values kept in the app's preferences (none set = null).
package com.baidu.android.feedback.util;

import android.content.Context;

public class UserInfo {

    private static String get(Context context, String key) {
        return context.getSharedPreferences("feedback_user_info", Context.MODE_PRIVATE).getString(key, null);
    }

    public static String getUserName(Context context) {
        return get(context, "user_name");
    }

    public static String getUserContact(Context context) {
        return get(context, "user_contact");
    }

    public static String getUserId(Context context) {
        return get(context, "user_id");
    }

    public static String getChannelId(Context context) {
        return get(context, "channel_id");
    }
}
