// Stand-in for the UnionPay plugin entry: startPay opens UPPayActivity, which answers unpaid unless a test called answer().
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class UPPayAssistEx {

    /** The request code the plugin's result comes back with. */
    public static final int REQUEST_CODE = 10;

    static String payResult = "cancel";

    /** Sets the pay_result the plugin hands back ("success", "fail" or "cancel"); for tests only. */
    public static void answer(String result) {
        payResult = result;
    }

    /** Starts paying the order (trade number tn); -1 when there is no screen to start it from. */
    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        if (!(context instanceof Activity)) {
            return -1;
        }
        Intent intent = new Intent(context, UPPayActivity.class).putExtra("tn", tn).putExtra("mode", mode);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }

    public static boolean installUPPayPlugin(Context context) {
        return false;
    }
}
