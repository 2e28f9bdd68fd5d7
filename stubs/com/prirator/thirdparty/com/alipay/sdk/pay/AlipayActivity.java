// Stand-in for the vendored Alipay pay screen: answers unpaid (no signature) unless a test called answerPaid(sign).
package com.prirator.thirdparty.com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.mm.entity.PayInfoDataNew;

public class AlipayActivity extends Activity {

    public static final int REQUEST_CODE = 1001;
    /** Extra holding the order string to pay. */
    public static final String EXTRA_ORDER = "orderInfo";
    private static final String EXTRA_SIGN = "signStr";

    private static String paidSign;

    /** Makes the next payments come back paid with this signature (null: unpaid again); for tests only. */
    public static void answerPaid(String sign) {
        paidSign = sign;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (paidSign != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SIGN, paidSign));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** The pay answer when this is the pay screen's result, else null. */
    public static PayInfoDataNew handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return null;
        }
        PayInfoDataNew payInfo = new PayInfoDataNew();
        if (resultCode == RESULT_OK && data != null) {
            payInfo.setSignStr(data.getStringExtra(EXTRA_SIGN));
        }
        return payInfo;
    }
}
