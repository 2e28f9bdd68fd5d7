/*
 * Shared string keys for notification extras and stored client settings, plus a fixed XMPP host
 * and port.
 */
package com.telvarex.broadcast.xmpp;

public class Constants {

    /**
     * Most keys here equal their own field names, so changing a value changes the key that every
     * reader must use.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
    public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
    public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
    public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
    public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
    public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
    public static final String NOTIFICATION_RECEIVER_CLASS_NAME = "NOTIFICATION_RECEIVER_CLASS_NAME";
    /**
     * Unlike most keys here, this value is a dotted action name rather than a copy of its field
     * name.
     */
    public static final String ACTION_SHOW_NOTIFICATION = "org.telvarex.client.SHOW_NOTIFICATION";

    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
    public static final String SHARED_PREFERENCE_NAME = "client_preferences";
    public static final String XMPP_USERNAME = "XMPP_USERNAME";
    public static final String XMPP_PASSWORD = "XMPP_PASSWORD";

    public static final String WATCH_SERVICE_INTERVAL_TIME = "WATCH_SERVICE_INTERVAL_TIME";
    public static final String XMPP_HOST = "xmpp.example";
    /**
     * 5222 is the standard XMPP client-to-server port.
     */
    public static final int XMPP_PORT = 5222;
}
