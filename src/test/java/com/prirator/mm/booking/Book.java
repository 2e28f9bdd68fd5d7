package com.prirator.mm.booking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.LoginActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.HospitalServer;

/**
 * What the booking tests share: the server replacement, the app's start state, a login through
 * the login screen, waiting for answers and starting the screen a click asked for.
 */
final class Book {

    /** 张三: two cards, bookings on 心内科 (6001). */
    static final String ID = "320102198503151230";
    /** 李四: no cards. */
    static final String ID_NO_CARD = "320106199206082419";

    /** A fresh server, nobody logged in (the splash reads the saved login, as at a start). */
    static HospitalServer server() {
        if (HospitalServer.current() != null) {
            HospitalServer.current().stop();
        }
        SessionManager.init();
        return HospitalServer.start().useAsProxy();
    }

    static void login(String id, String password) throws Exception {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_id)).setText(id);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login_confirm).performClick();
        waitFor(login::isFinishing);
    }

    /** Runs the main looper until the condition holds (at most about 5 s). */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the next screen of this type the app asked for, as the system would. */
    static <T extends Activity> T next(final Class<T> type) throws Exception {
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

    /** The home tab's first featured department (心内科): its doctors, every date. */
    static DoctorSelectorActivity doctorsFromHome() throws Exception {
        final AdapterView<?> grid = (AdapterView<?>) Robolectric.buildActivity(MainTabActivity.class).setup().get()
                .findViewById(R.id.home_gv);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
        click(grid, 0);
        final DoctorSelectorActivity doctors = next(DoctorSelectorActivity.class);
        waitFor(() -> list(doctors).getAdapter() != null);
        return doctors;
    }

    static ListView list(DoctorSelectorActivity doctors) {
        return (ListView) doctors.findViewById(R.id.lv_speclinic);
    }

    static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A tap on a row of a list or grid. */
    static void click(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
