// Stand-in for the Alibaba feedback SDK: no feedback service is present, so no unread count is reported; the feedback screen is a plain stand-in screen showing the contact info the app gave.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Intent;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import org.json.JSONObject;

public class FeedbackAPI {

    private static JSONObject appExtInfo;

    private static Application application;

    public static void init(Application application, String appKey) {
        FeedbackAPI.application = application;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    public static void openFeedbackActivity() {
        application.startActivity(new Intent(application, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(FeedbackActivity.EXT_INFO, appExtInfo == null ? "" : appExtInfo.toString()));
    }
}
