// Replacement for the vendored update library's product parameters sent with the version check.
package com.prirator.updateservice.updateutils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseInfoParams {

    private final String productName;
    private final String productChannel;
    private final String productVersion;

    public BaseInfoParams(Context context, String productName, String productChannel) {
        this.productName = productName;
        this.productChannel = productChannel;
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        this.productVersion = version;
    }

    public String getProductName() {
        return productName;
    }

    public String getPlatformName() {
        return "android";
    }

    public String getProductChannel() {
        return productChannel;
    }

    public String getProductVersion() {
        return productVersion;
    }
}
