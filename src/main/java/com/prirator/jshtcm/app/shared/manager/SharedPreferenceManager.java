/*
 * Lazily builds one shared wrapper around a private preferences file, opened with the context from
 * App.current(), and exposes string and boolean reads and writes.
 */
package com.prirator.jshtcm.app.shared.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.dev.app.App;
import com.prirator.jshtcm.JshtcmApp;

/**
 * The app's preferences file (JshtcmApp.SHAREDPRE_DB_NAME), the one CustomReceiver reads too.
 */
public class SharedPreferenceManager {

    private static SharedPreferenceManager instance;

    private final SharedPreferences preferences;

    private SharedPreferenceManager(Context context) {
        preferences = context.getSharedPreferences(JshtcmApp.SHAREDPRE_DB_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two first calls cannot create two instances.
     */
    public static synchronized SharedPreferenceManager getInstance() {
        if (instance == null) {
            instance = new SharedPreferenceManager(App.current());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // Each put opens its own editor and commits at once; commit writes synchronously on the
        // calling thread, and its boolean result is dropped.
        preferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
