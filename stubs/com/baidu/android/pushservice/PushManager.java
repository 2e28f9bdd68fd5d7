// Stand-in for the Baidu push client: there is no push service to bind to, so starting and stopping change nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }

    public static void stopWork(Context context) {
    }
}
