package com.prirator.mm.module.activity;

import com.prirator.mm.common.UserManager;

/**
 * Session start-up for the screens: the saved user is read once at the splash.
 */
public class SessionManager {

	public static void init() {
		UserManager.reload();
	}
}
