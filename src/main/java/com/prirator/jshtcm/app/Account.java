/*
 * Process-wide singleton holding the signed-in user. The no-argument login restores the active
 * user from the database. login(user, remember) swaps the last and current login times in shared
 * preferences and mirrors the user into JshtcmApp.currentUser. It then stores and activates the
 * user and refreshes background work. logout undoes this.
 */
package com.prirator.jshtcm.app;

import com.prirator.dev.app.App;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.BackgroundTask;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.app.shared.manager.SharedPreferenceManager;
import com.prirator.jshtcm.app.shared.manager.SysManager;
import com.prirator.jshtcm.util.Util;

public class Account {

    public static final Account current = new Account();

    private User user;
    private int rememberMe = 1;
    /**
     * Stays empty until a login with a non-null user.
     */
    private String lastLoginTime  = "";

    private Account() {
    }

    public  int getRememberMe() {
        return rememberMe;
    }

    public  void setRememberMe(int rememberMe) {
        this.rememberMe = rememberMe;
    }



    public User getUser() {
        return user;
    }

    public  boolean isLogin() {
        return user != null;
    }

    public void login() {
        Api api = App.current().require(Api.class);
        User user = api.getFromDatabase(Api.UserManager.class).getActiveUser();
        // A null active user leaves the account logged out, because login ignores null.
        login(user, false);
    }

    public  void login(User user,boolean remember) {
        if (user != null) {
            this.user = user;
            //获取上次时间
            lastLoginTime  = SharedPreferenceManager.getInstance().getString("lastlogintime", Util.getDateToSecond());
            //保存当前时间
            SharedPreferenceManager.getInstance().putString("lastlogintime", Util.getDateToSecond());
            JshtcmApp.currentUser = user;
            Api api = App.current().require(Api.class);
            Api.UserManager service = api.getFromDatabase(Api.UserManager.class);
            // The user is added only when remember is true and it is not already stored;
            // activation runs in both cases.
            if (remember && !service.isExists(user)) {
                service.add(user);
            }
            service.active(user);
            BackgroundTask.refresh();
        }
    }

    public  void logout() {
        if (user != null) {
            Api api = App.current().require(Api.class);
            // Deactivation runs before user is cleared because it needs the user object; the bound
            // account is reset to an empty string last.
            api.getFromDatabase(Api.UserManager.class).deactive(user);
            user = null;
            JshtcmApp.currentUser = null;
            BackgroundTask.refresh();
            SysManager.getInstance().boundAccount("");
        }
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

}
