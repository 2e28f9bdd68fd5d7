package com.prirator.mm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: a login through the login screen, waiting for answers, and
 * starting the screen a click asked for.
 */
public class Screens {

    /** 张三 (password 123456): two cards, bookings on 心内科 (6001). */
    public static final String ID = "320102198503151230";

    public static void login(String id, String password) throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Stops the 60 s SMS-code countdowns (Timers) of the screen and its fragments: else they tick
     * into later tests and lay this screen out while Robolectric sets the next test up.
     */
    public static void stopCountdowns(FragmentActivity screen) throws Exception {
        List<Object> owners = new ArrayList<Object>(screen.getSupportFragmentManager().getFragments());
        owners.add(screen);
        for (Object owner : owners) {
            for (Field field : owner.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(owner);
                    if (timer != null) timer.cancel();
                }
            }
        }
    }

    /** Starts the next screen of this type the app asked for, as the system would. */
    public static <T extends Activity> T next(final Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            for (Intent i; started[0] == null
                    && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(type.getName())) started[0] = i;
            }
            return started[0] != null;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
