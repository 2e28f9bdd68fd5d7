package com.prirator.mm.info;

import android.app.Dialog;

import com.prirator.mm.Screens;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.receiver.ReportInfoReceiver;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;

import org.robolectric.shadows.ShadowDialog;

import server.HospitalServer;

/**
 * What the tests of the report, message and information screens share besides Screens: the
 * server replacement with the user logged in, and a click in a dialog.
 */
final class Info extends Screens {

    /** A fresh server, and its user 张三 logged in through the login screen, with empty list caches. */
    static HospitalServer loggedIn() throws Exception {
        MemoryCache.getInstance().put(ReportInfoReceiver.class, 0, "");
        for (int type = 0; type <= 5; type++) {
            MemoryCache.getInstance().put(UserMsgInfoReceiver.class, type, "");
        }
        HospitalServer server = HospitalServer.start().useAsProxy();
        login(ID, "123456");
        return server;
    }

    /** Clicks a button of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
