package com.prirator.mm.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the logged-in user, saved across starts.
 */
public class UserManager {

	private static final String PREFS = "mm_session";
	private static final String KEY_USER = "LOGIN_USER";
	private static final String KEY_USERS = "USER_LIST";

	private static User currentUser;

	/**
	 * Reads the saved user again.
	 */
	public static void reload() {
		String json = prefs().getString(KEY_USER, null);
		currentUser = json == null ? null : JSON.parseObject(json, User.class);
	}

	public static User getCurrentUser() {
		return currentUser;
	}

	public static boolean isLoggedIn() {
		return currentUser != null;
	}

	/**
	 * Logs the user in: he becomes the current user and the first of the accounts used on this
	 * device (one entry per person; his accountNo changes with his phone number).
	 */
	public static void saveUser(User user) {
		List<User> users = getUserList();
		for (Iterator<User> it = users.iterator(); it.hasNext(); ) {
			if (it.next().getIdNo().equalsIgnoreCase(user.getIdNo())) {
				it.remove();
			}
		}
		users.add(0, user);
		prefs().edit().putString(KEY_USER, JSON.toJSONString(user))
				.putString(KEY_USERS, JSON.toJSONString(users)).commit();
		currentUser = user;
	}

	/**
	 * The accounts used on this device, the latest first.
	 */
	public static List<User> getUserList() {
		String json = prefs().getString(KEY_USERS, null);
		return json == null ? new ArrayList<User>() : JSON.parseArray(json, User.class);
	}

	/**
	 * The account used last on this device, or null.
	 */
	public static User getLastUser() {
		List<User> users = getUserList();
		return users.isEmpty() ? null : users.get(0);
	}

	public static void logout() {
		prefs().edit().remove(KEY_USER).commit();
		currentUser = null;
	}

	private static SharedPreferences prefs() {
		return MmApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
