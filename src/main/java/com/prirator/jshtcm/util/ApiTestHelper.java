/*
 * Reads a raw resource fully into memory and returns it as UTF-8 text.
 */
package com.prirator.jshtcm.util;

import com.prirator.dev.app.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ApiTestHelper {

    /**
     * The UTF-8 text of a raw resource.
     */
    public static String getJsonResult(int rawResId) {
        // Opened before the try, so the finally block always has a stream to close; a bad id fails
        // here with Resources.NotFoundException.
        InputStream in = App.current().getResources().openRawResource(rawResId);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Read errors are rethrown unchecked, while close errors below are ignored.
            throw new IllegalStateException(e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
