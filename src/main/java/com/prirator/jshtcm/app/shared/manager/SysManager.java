package com.prirator.jshtcm.app.shared.manager;

import android.app.ProgressDialog;
import android.content.Context;

import com.prirator.dev.app.App;
import com.prirator.jshtcm.JshtcmApp;
import com.telvarex.broadcast.mo.BaseInfoParams;
import com.telvarex.broadcast.mo.CommonRegister;

/**
 * The one progress dialog of the network calls, and the push account of this device.
 */
public class SysManager {

    private static final SysManager instance = new SysManager();

    private ProgressDialog progressDialog;

    public static SysManager getInstance() {
        return instance;
    }

    public void showProgressDialog(Context context, String title, String message) {
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(context, title, message, true, false);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Binds this device's push registration to the user's id number; "" unbinds it.
     */
    public void boundAccount(final String idNo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonRegister register = new CommonRegister();
                BaseInfoParams params = register.getBaseParams(App.current(), JshtcmApp.APP_KEY);
                params.setAppAccount(idNo);
                register.setEquipmentMark(params, "", !"".equals(idNo));
            }
        }).start();
    }

    /**
     * Push messages on or off: CustomReceiver reads ACCEPT_NOTIFY, the push server gets the switch.
     */
    public void setPushState(final boolean accept) {
        SharedPreferenceManager.getInstance().putBoolean("ACCEPT_NOTIFY", accept);
        new Thread(new Runnable() {
            @Override
            public void run() {
                CommonRegister register = new CommonRegister();
                BaseInfoParams params = register.getBaseParams(App.current(), JshtcmApp.APP_KEY);
                params.setIsReceive(accept ? "1" : "0");
                register.setPushState(params);
            }
        }).start();
    }
}
