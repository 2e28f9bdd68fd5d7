package com.prirator.mm.eventdispatch.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.prirator.mm.MmApplication;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.User;
import com.prirator.mm.eventbus.event.Event;

import java.util.HashMap;

/**
 * The logged-in user, as the screens see it.
 */
public class SessionEventModel extends Event {

	public static final int LOGGED_OUT = 0x4C4F;

	/**
	 * The logged-in user; an empty one (no ID, no session) while nobody is logged in, as the
	 * screens open to a new user read it unguarded (isLogin tells the two apart).
	 */
	public User getUser() {
		User user = UserManager.getCurrentUser();
		return user != null ? user : new User();
	}

	public boolean isLogin() {
		return UserManager.isLoggedIn();
	}

	public void logout() {
		UserManager.logout();
	}

	/**
	 * Reads the saved user again.
	 */
	public void refreshUser() {
		UserManager.reload();
	}

	/**
	 * Tells the screens the user logged out (Message what LOGGED_OUT, obj the reason); a request
	 * still under way for the old session is dropped.
	 */
	public void notifyLogout(EventDispatcher dispatcher, String reason) {
		if (dispatcher.getTaskManager().getCurrentTask() != null) {
			dispatcher.getTaskManager().getCurrentTask().stop();
		}
		post(LOGGED_OUT, reason);
	}

	/**
	 * The push client's ids of this device (BAIDU_USER_ID, BAIDU_CHANNEL_ID); null where no push
	 * registration stored one.
	 */
	public HashMap<String, String> getPushParams() {
		SharedPreferences prefs = MmApplication.getInstance().getSharedPreferences("mm_session", Context.MODE_PRIVATE);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(ComConstant.BAIDU_USER_ID_KEY, prefs.getString(ComConstant.BAIDU_USER_ID_KEY, null));
		params.put(ComConstant.BAIDU_CHANNEL_ID_KEY, prefs.getString(ComConstant.BAIDU_CHANNEL_ID_KEY, null));
		return params;
	}
}
