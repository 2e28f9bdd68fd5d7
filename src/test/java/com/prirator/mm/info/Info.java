package com.prirator.mm.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.receiver.ReportInfoReceiver;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.module.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.HospitalServer;

/**
 * What the tests of the report, message and information screens share: the server replacement,
 * a login as the user does it, waiting for answers, and the screen a click started.
 */
final class Info {

    static final String ID = "320102198503151230";

    /** A fresh server, and its user 张三 logged in through the login screen, with empty list caches. */
    static HospitalServer loggedIn() throws Exception {
        MemoryCache.getInstance().put(ReportInfoReceiver.class, 0, "");
        for (int type = 0; type <= 5; type++) {
            MemoryCache.getInstance().put(UserMsgInfoReceiver.class, type, "");
        }
        HospitalServer server = HospitalServer.start().useAsProxy();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(ID);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(login::isFinishing);
        return server;
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the app asked for last, as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Clicks a button of the dialog shown last. */
    static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }
}
