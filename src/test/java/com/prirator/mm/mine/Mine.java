package com.prirator.mm.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.paybean.PayCostBean;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.module.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.HospitalServer;

/**
 * What the tests of the Mine screens share: the server replacement, a login as the user does it,
 * waiting for answers, and the screen a click started.
 */
final class Mine {

    static final String ID = "320102198503151230";

    /**
     * A fresh server, and its user 张三 logged in through the login screen. The memory cache of the
     * lists is emptied, as in a fresh process.
     */
    static HospitalServer loggedIn() throws Exception {
        MemoryCache.getInstance().put(ReservationReceiver.class, 5341, "");
        MemoryCache.getInstance().put(CommonPaitentReceiver.class, 0, "");
        MemoryCache.getInstance().put(PayCostBean.class, 0, "");
        HospitalServer server = HospitalServer.start().useAsProxy();
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(ID);
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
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

    static void waitForVisible(final View view) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view.isShown();
            }
        });
    }

    /** Starts the screen the app asked for last, as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
