/*
 * These tests check the Mine bookings screens under Robolectric against a HospitalServer started
 * by Mine.loggedIn. bookings() builds the shared setup: it logs in, adds one booking straight into
 * the server state, opens Mine then bookings, and waits until the list is filled. row() builds a
 * row view from the wrapped adapter, so each check sees the adapter's current data. The list test
 * checks row text and button visibility. The detail and cancel tests read the schedule's
 * remainCount before the action and expect it one higher once the booking is cancelled.
 */
package com.prirator.mm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.ReservationOrDiagnoseDetailNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import server.HospitalServer;
import server.HospitalState;

/**
 * My bookings (Mine -> bookings): the rows with the buttons their state allows, a booking's
 * detail with cancel and book-again, and cancelling from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingsTest {

    private HospitalServer server;
    /**
     * The booking that bookings() adds through the server state; the tests compare its clinicDate,
     * verifyCode and cancelled flag with the screens.
     */
    private HospitalState.Booking tomorrow;

    @After
    public void stop() {
        server.stop();
    }

    /** Logs in, books tomorrow's S112, and opens Mine -> bookings; the list shows 3 rows. */
    private ListView bookings() throws Exception {
        server = Mine.loggedIn();
        // The reservation is made on the server side, not through the UI; the screen only sees it
        // when it loads the list.
        tomorrow = server.state().reserve(Mine.ID, "S112", "320100000001");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.textView11).performClick();
        // Mine.next returns the activity that the click asked to start, so the list belongs to the
        // bookings screen opened by the click above.
        final ListView list = (ListView) Mine.next(BespeakActivity.class).findViewById(R.id.lv_my_register);
        Mine.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter stays null until the server's answer arrives, so the count is polled
                // rather than read once.
                return list.getAdapter() != null && list.getAdapter().getCount() == 4; // 3 rows, the no-data footer
            }
        });
        return list;
    }

    private static View row(ListView list, int position) {
        // The list's adapter is a HeaderViewListAdapter because of the footer; unwrapping it makes
        // position 0 the first booking, not a header.
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A null convertView inflates a new row on each call, so a later call shows any change in
        // the adapter's data.
        return adapter.getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachRowWithTheButtonItsStateAllows() throws Exception {
        ListView list = bookings();
        // The three positions come back as a visited booking, one for today and one ahead; only
        // the row ahead carries the cancel button.
        View past = row(list, 0), today = row(list, 1), ahead = row(list, 2);
        assertEquals("已就诊", text(past, R.id.tv_order_status));
        assertEquals(View.GONE, past.findViewById(R.id.tv_btn).getVisibility());
        assertEquals("缴费", text(today, R.id.tv_btn));
        assertEquals(View.VISIBLE, today.findViewById(R.id.tv_btn).getVisibility());
        assertEquals("取消预约", text(ahead, R.id.tv_btn));
        assertEquals("王建国", text(ahead, R.id.tv_doctor_name));
        assertEquals("省中医院", text(ahead, R.id.tv_hospital_name));
    }

    @Test
    public void detailShowsTheBookingCancelsItAndBooksAgainFromAPastOne() throws Exception {
        ListView list = bookings();
        int remain = server.state().schedule("S112").remainCount;
        // Position 2 is the booking added in bookings(), so its detail must show that booking's
        // date and verify code.
        list.performItemClick(row(list, 2), 2, 2);
        Activity detail = Mine.next(ReservationOrDiagnoseDetailNewActivity.class);
        assertEquals("王建国", text(detail.getWindow().getDecorView(), R.id.reservation_detail_doc_name));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.diagnose_time).startsWith(tomorrow.clinicDate));
        assertEquals(tomorrow.verifyCode, text(detail.getWindow().getDecorView(), R.id.diagnose_code));
        assertEquals("31.00元", text(detail.getWindow().getDecorView(), R.id.diagnose_total));
        // The identity number keeps its first 3 and last 4 characters and masks the 11 between
        // them, 18 characters in all.
        assertEquals("320***********1230", text(detail.getWindow().getDecorView(), R.id.patient_id));
        assertEquals("13800000001", text(detail.getWindow().getDecorView(), R.id.patient_phone));

        // On this booking btn_pay asks to cancel, and the confirm dialog comes before anything is
        // sent.
        detail.findViewById(R.id.btn_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要取消本次预约吗？", text(confirm.getWindow().getDecorView(), R.id.tv_confirm_message));
        confirm.findViewById(R.id.btn_confirm_ok).performClick();
        // The detail screen finishes only after the cancel has been answered, so the server's flag
        // and count are checked after this wait.
        Mine.waitFor(() -> detail.isFinishing());
        assertTrue(tomorrow.cancelled);
        assertEquals(remain + 1, server.state().schedule("S112").remainCount);

        list.performItemClick(row(list, 0), 0, 0);
        Activity past = Mine.next(ReservationOrDiagnoseDetailNewActivity.class);
        assertEquals("已就诊", text(past.getWindow().getDecorView(), R.id.diagnose_state));
        // The title's right button on a visited booking starts booking again, here with the doctor
        // selector and D01 as the extra.
        past.findViewById(R.id.reg_title_right_tx).performClick();
        Mine.waitFor(() -> shadowOf(past).peekNextStartedActivity() != null);
        Intent again = shadowOf(past).getNextStartedActivity();
        assertEquals(DoctorSelectorActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("D01", again.getStringExtra("INTENT_EXP_ID"));
    }

    @Test
    public void cancelFromTheListFreesTheSlot() throws Exception {
        final ListView list = bookings();
        int remain = server.state().schedule("S112").remainCount;
        // Clicking the row's own button cancels from the list without opening the detail.
        row(list, 2).findViewById(R.id.tv_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_ok).performClick();
        // row() inflates a new row on each poll, so the status text changes once the list's data
        // says the booking is cancelled.
        Mine.waitFor(() -> "已取消".equals(text(row(list, 2), R.id.tv_order_status)));
        assertEquals("已取消", text(row(list, 2), R.id.tv_order_status));
        assertEquals(remain + 1, server.state().schedule("S112").remainCount);
    }
}
