// Stand-in for AndBase's toast helper (obfuscated com.ab.c.h): a(context, text) shows a short toast.
package com.ab.c;

import android.content.Context;
import android.widget.Toast;

public class h {

    public static void a(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
