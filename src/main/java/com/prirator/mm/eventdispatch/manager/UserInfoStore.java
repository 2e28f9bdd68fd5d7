package com.prirator.mm.eventdispatch.manager;

import android.content.Context;

import com.prirator.mm.common.UserManager;
import com.prirator.mm.entity.User;

/**
 * The saved logged-in user, for callers outside the screens' event registry.
 */
public class UserInfoStore {

    public UserInfoStore(Context context) {
    }

    public User getUserInfo() {
        return UserManager.getCurrentUser();
    }
}
