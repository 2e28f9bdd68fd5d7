package com.prirator.mm.booking;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.Screens;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.SessionManager;

import org.robolectric.Robolectric;

import server.HospitalServer;

/**
 * What the booking tests share besides Screens: the server replacement with the app's start
 * state, the doctors of a featured department, and reading rows and texts.
 */
final class Book extends Screens {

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
