/*
 * Application subclass that sets up shared state at process start: screen density, the Config
 * registration, the restored active user and the version string. Other code reads these values
 * from its public static fields.
 */
package com.prirator.jshtcm;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prirator.dev.app.App;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.Util;

public class JshtcmApp extends App {

    //医院id
    public static final String HOSPITALCODE = "13102";
    /**
     * Stays 0 until onCreate runs.
     */
    public static float density = 0;
    public static String APP_KEY = "szapp";
    public static String SHAREDPRE_DB_NAME = "jshtcm";
    public static User currentUser = null;
    public static String Version = null;

    /**
     * Puts "AND" in front of the package's versionName, so versionName 1.2.0 gives AND1.2.0.
     */
    public String  getVersion() throws PackageManager.NameNotFoundException {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
        String pkName = "AND";
        String version = pkName + info.versionName;
        return version;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        density = Util.getWindowDensity(this);
        // Config is registered before the account login, and the login looks up Api through
        // App.current().
        use(new Config());
        Account.current.login();
        try {
            //获取软件版本
            Version = getVersion();
        } catch (PackageManager.NameNotFoundException e) {
            // On failure Version stays null.
            e.printStackTrace();
        }
    }


}
