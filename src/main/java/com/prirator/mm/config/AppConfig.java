/*
 * Reads and writes two values in the private "mm_config" preferences file, which is looked up
 * through the application on each call. isFirstStart answers true until a false has been stored.
 * getServerJson gives "" when nothing is stored. Both setters use commit, which writes
 * synchronously on the caller's thread.
 */
package com.prirator.mm.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.mm.MmApplication;
import com.prirator.mm.constant.ComConstant;

/**
 * Settings kept across starts: the first-run flag and the service-address JSON from the config
 * centre.
 */
public class AppConfig {

	private static final AppConfig instance = new AppConfig();

	public static AppConfig getInstance() {
		return instance;
	}

	public boolean isFirstStart() {
		return prefs().getBoolean(ComConstant.IS_FIRST_KEY, true);
	}

	public void setFirstRun(boolean firstRun) {
		// commit returns only after the write, so a check right after it sees the new value.
		prefs().edit().putBoolean(ComConstant.IS_FIRST_KEY, firstRun).commit();
	}

	public String getServerJson() {
		return prefs().getString(ComConstant.SP_HSPS_SERVICE_KEY, "");
	}

	public void setServerJson(String json) {
		prefs().edit().putString(ComConstant.SP_HSPS_SERVICE_KEY, json).commit();
	}

	private SharedPreferences prefs() {
		return MmApplication.getInstance().getSharedPreferences("mm_config", Context.MODE_PRIVATE);
	}
}
