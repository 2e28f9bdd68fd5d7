/*
 * Builds log tags by prefixing a class's simple name, for example Androidpn_LogUtil.
 */
package com.telvarex.broadcast.xmpp;

public class LogUtil {

    public static String makeLogTag(Class<?> cls) {
        return "Androidpn_" + cls.getSimpleName();
    }

}
