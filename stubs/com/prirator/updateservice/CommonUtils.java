// Replacement for the vendored update library's installer helper: asks the system to install a downloaded APK.
package com.prirator.updateservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class CommonUtils {

    /** Opens the system installer for the file, unless it is already installed or not fully downloaded. */
    public static void installApk(File file, Context context, boolean installed, long size) {
        if (installed || !file.exists() || (size > 0 && file.length() != size)) {
            Log.w("UpdateService", "not installing " + file + " (" + file.length() + " of " + size + " bytes)");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
