package com.prirator.mm.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.prirator.mm.MmApplication;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.module.activity.LoginActivity;
import com.prirator.mm.module.activity.LoginGLockVerifyActivity;

/**
 * Push settings and the way into the login screen.
 */
public class ListRefresher {

    /**
     * Stores the push settings the first time only; later starts keep what the user chose.
     */
    public static void initPush(Activity activity, boolean needPush, boolean needRemind) {
        SharedPreferences prefs = prefs(activity);
        if (!prefs.contains(ComConstant.IS_NEED_PUSH_FUNC_KEY)) {
            prefs.edit().putBoolean(ComConstant.IS_NEED_PUSH_FUNC_KEY, needPush)
                    .putBoolean(ComConstant.IS_NEED_PUSH_FUNC_REMIND_KEY, needRemind).commit();
        }
    }

    public static boolean isPushEnabled() {
        return prefs(MmApplication.getInstance()).getBoolean(ComConstant.IS_NEED_PUSH_FUNC_KEY, false);
    }

    public static void setPushEnabled(boolean enabled) {
        prefs(MmApplication.getInstance()).edit().putBoolean(ComConstant.IS_NEED_PUSH_FUNC_KEY, enabled).commit();
    }

    /**
     * Opens the login screen; a successful login answers requestCode with result 999. Where an
     * account was used on this device before, that is the gesture login, else the password login.
     */
    public static void startAuth(Activity activity, int requestCode) {
        Class<?> login = UserManager.getUserList().isEmpty() ? LoginActivity.class : LoginGLockVerifyActivity.class;
        activity.startActivityForResult(new Intent(activity, login), requestCode);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mm_push", Context.MODE_PRIVATE);
    }
}
