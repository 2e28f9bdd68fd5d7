/*
 * These tests cover the frequent-patients screen and the member card, driving real activities
 * against the server replacement. patients() navigates from the main tab, builds the started
 * screen with a controller so a test can later pause and resume it, and waits for its rows. Adding
 * a patient needs the SMS code, which the test reads from the server state through lastCode
 * instead of a phone. Deleting uses a simulated finger swipe. The limit test fills the server
 * state with four patients before the screen loads.
 */
package com.prirator.mm.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.AddNewPatientActivity;
import com.prirator.mm.module.activity.CommUsedPatientActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.MemberInformationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.HospitalServer;
import server.HospitalState;

/**
 * Frequent patients (Mine -> patients): list, add with an SMS code, delete by swipe, the limit of
 * five; and the member card of the user.
 */
@RunWith(RobolectricTestRunner.class)
public class PatientsTest {

    /**
     * An identity number used both to fill the add form and to look up the SMS code the server
     * issued for it.
     */
    private static final String NEW_ID = "320102200001011238";

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    private ActivityController<CommUsedPatientActivity> patients() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.textView4).performClick();
        // Robolectric only records the intent from the click, so the test takes that intent and
        // builds the screen from it itself.
        ActivityController<CommUsedPatientActivity> screen = Robolectric.buildActivity(CommUsedPatientActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.lv_common_userd_patient);
        // The rows appear only after the server answers, so the child count is polled.
        Mine.waitFor(() -> list.getChildCount() > 1);
        return screen;
    }

    private static String name(ListView list, int position) {
        // getChildAt counts laid-out child views, so this works only for rows currently on screen.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_patient_name)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void addAPatientWithItsCodeThenDeleteItBySwipe() throws Exception {
        server = Mine.loggedIn();
        ActivityController<CommUsedPatientActivity> controller = patients();
        CommUsedPatientActivity screen = controller.get();
        ListView list = (ListView) screen.findViewById(R.id.lv_common_userd_patient);
        assertEquals("张三", name(list, 0));

        screen.findViewById(R.id.btn_common_userd_patient_add_patient).performClick();
        AddNewPatientActivity add = Mine.next(AddNewPatientActivity.class);
        type(add, R.id.et_add_patient_name, "王五");
        type(add, R.id.et_add_patient_user_id, NEW_ID);
        type(add, R.id.et_add_patient_phone_num, "13900000009");
        add.findViewById(R.id.btn_add_patient_ok).performClick();
        // Confirming before any code is entered only shows this toast.
        assertEquals("抱歉，请输入验证码！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.btn_get_sms_code).performClick();
        // The code request is handled on the server asynchronously; lastCode stays null until the
        // server has made a code for this identity number.
        Mine.waitFor(() -> server.state().lastCode(NEW_ID) != null);
        type(add, R.id.et_register_sms_code, server.state().lastCode(NEW_ID));
        add.findViewById(R.id.btn_add_patient_ok).performClick();
        Mine.waitFor(() -> add.isFinishing());

        // Pausing and resuming the screen is what brings the new patient into the list, which is
        // then waited for at position 1 after the user's own row.
        controller.pause().resume();
        Mine.waitFor(() -> list.getChildCount() > 2 && "王五".equals(name(list, 1)));
        assertEquals("王五", name(list, 1));

        // The swipe opens the row's menu; the row's second child holds the menu, and the first
        // view in that menu is the delete action clicked next.
        swipeLeft(list, 1);
        ViewGroup row = (ViewGroup) list.getChildAt(1);
        ((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
        // Deleting the one added patient leaves the user's patient list empty; the user's own row
        // 张三 is not part of that list.
        Mine.waitFor(() -> server.state().user(Mine.ID).patients.isEmpty());
        assertEquals(0, server.state().user(Mine.ID).patients.size());
        Mine.stopCountdowns(add);
    }

    @Test
    public void atFivePatientsNoneMoreCanBeAdded() throws Exception {
        server = Mine.loggedIn();
        // Four patients plus the user's own row make five rows, so the add button is expected to
        // be hidden.
        for (int i = 1; i <= 4; i++) {
            HospitalState.Patient p = new HospitalState.Patient();
            // Appending i makes 18-character numbers ending in 0001 to 0004.
            p.patientID = "32010220000101000" + i;
            p.patientName = "家人" + i;
            p.patientPhoneNum = "1390000000" + i;
            server.state().user(Mine.ID).patients.add(p);
        }
        CommUsedPatientActivity screen = patients().get();
        assertEquals(View.GONE, screen.findViewById(R.id.btn_common_userd_patient_add_patient).getVisibility());

        // With the button hidden, the add screen is built directly to show that the server still
        // refuses a sixth patient.
        AddNewPatientActivity add = Robolectric.buildActivity(AddNewPatientActivity.class).setup().get();
        type(add, R.id.et_add_patient_name, "王五");
        type(add, R.id.et_add_patient_user_id, NEW_ID);
        type(add, R.id.et_add_patient_phone_num, "13900000009");
        add.findViewById(R.id.btn_get_sms_code).performClick();
        Mine.waitFor(() -> server.state().lastCode(NEW_ID) != null);
        type(add, R.id.et_register_sms_code, server.state().lastCode(NEW_ID));
        add.findViewById(R.id.btn_add_patient_ok).performClick();
        Mine.waitFor(() -> "已超过可添加人数".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已超过可添加人数", ShadowToast.getTextOfLatestToast());
        Mine.stopCountdowns(add);
    }

    @Test
    public void memberCardShowsTheUser() throws Exception {
        server = Mine.loggedIn();
        MemberInformationActivity card = Robolectric.buildActivity(MemberInformationActivity.class).setup().get();
        // getChildAt(0) is the card's first laid-out row, which shows the logged-in user.
        View row = ((ListView) card.findViewById(R.id.lv_member_info)).getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals(Mine.ID, ((TextView) row.findViewById(R.id.tv_patient_id)).getText().toString());
        assertEquals("13800000001", ((TextView) row.findViewById(R.id.tv_patient_phone_num)).getText().toString());
    }

    /** Drags a list row to the left, as a finger does, so its menu shows. */
    private static void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position);
        // The touch starts at 80% of the list's width, level with the middle of the row; with a
        // width of 480 it goes down at x 384 and moves to 184.
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() * 0.8f;
        // All three events share one down time t; the move and up follow at 50 and 100 ms, as one
        // gesture.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
    }
}
