package com.prirator.jshtcm.app.shared.manager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentManager {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void makeCall(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }
}
