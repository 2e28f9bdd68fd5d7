/*
 * Books a doctor's next-day number as the logged-in user and checks the screens and the server
 * state for schedule S112. confirmTomorrow logs in and walks from the home doctors to the confirm
 * screen. book types a card number into that screen and submits it. Each test starts the server
 * itself before calling them. The second test adds a frequent patient directly to server state,
 * books for that patient, then opens the user's bookings from the mine tab and counts the rows.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.MemoryCache;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.RegOrReserveConfirmActivity;
import com.prirator.mm.module.activity.RegOrReserveResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.HospitalServer;
import server.HospitalState;

/**
 * Booking a doctor for tomorrow: his schedules, the date, the confirm screen with the patient and
 * his card, and the result; the slot is taken on the server. A frequent patient of the user's can be
 * picked, and the booking shows in the user's bookings.
 */
@RunWith(RobolectricTestRunner.class)
public class ReserveTest {

    /** Logs 张三 in and opens the confirm screen of 王建国's number tomorrow. */
    private static RegOrReserveConfirmActivity confirmTomorrow() throws Exception {
        // Needs a started server; both tests call Book.server() before this.
        Book.login(Book.ID, "123456");
        DoctorSelectorActivity doctors = Book.doctorsFromHome();
        Book.row(Book.list(doctors), 1).findViewById(R.id.rl_reg_or_reservation).performClick();
        Dialog schedules = ShadowDialog.getLatestDialog();
        ListView dates = (ListView) schedules.findViewById(R.id.lv_schedule_dates);
        // Row 1 of the schedule dialog is tomorrow's date and is offered for booking as 预约, while
        // row 0 is today's 挂号.
        assertEquals(HospitalState.date(1), Book.text(Book.row(dates, 1), R.id.clinic_date));
        assertEquals("预约", Book.text(Book.row(dates, 1), R.id.has_schedule));
        Book.click(dates, 1);

        final RegOrReserveConfirmActivity confirm = Book.next(RegOrReserveConfirmActivity.class);
        Book.waitFor(() -> confirm.findViewById(R.id.frag_confirm_btn) != null);
        return confirm;
    }

    /** Books with this card number; the result screen. */
    private static RegOrReserveResultActivity book(RegOrReserveConfirmActivity confirm, String card) throws Exception {
        ((EditText) confirm.findViewById(R.id.frag_confirm_patient_card_tx)).setText(card);
        confirm.findViewById(R.id.frag_confirm_btn).performClick();
        final RegOrReserveResultActivity result = Book.next(RegOrReserveResultActivity.class);
        // Waits for the success tips, so this helper fits only bookings that are expected to
        // succeed.
        Book.waitFor(() -> result.findViewById(R.id.success_tips) != null);
        return result;
    }

    @Test
    public void bookTomorrowWithADoctor() throws Exception {
        HospitalServer server = Book.server();
        RegOrReserveConfirmActivity confirm = confirmTomorrow();
        assertEquals("张三", Book.text(confirm, R.id.frag_confirm_patient_name_tx));
        assertEquals("王建国", Book.text(confirm, R.id.frag_confirm_doc_name_tx));

        RegOrReserveResultActivity result = book(confirm, "320100000001");
        assertTrue(Book.text(result, R.id.success_tips), Book.text(result, R.id.success_tips).contains(HospitalState.date(1)));
        assertEquals(4, server.state().schedule("S112").remainCount);
        // Booking also finishes the confirm screen.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void bookForAFrequentPatientWhoHasNoAccount() throws Exception {
        HospitalServer server = Book.server();
        HospitalState.Patient wang = new HospitalState.Patient();
        wang.patientID = "320102200001011238";
        wang.patientName = "王五";
        // The patient is added on the server before the login, so the confirm screen's patient
        // picker can offer it.
        server.state().user(Book.ID).patients.add(wang);
        RegOrReserveConfirmActivity confirm = confirmTomorrow();
        confirm.findViewById(R.id.frag_confirm_patient_name_tx).performClick();
        Book.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker_items) != null);
        // Position 1 of the picker picks the added patient, as the assertion below checks.
        Book.click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker_items), 1);
        assertEquals("王五", Book.text(confirm, R.id.frag_confirm_patient_name_tx));

        book(confirm, "320100000009");
        // Each test starts a fresh server, so the same count of 4 as in the first test shows that
        // this booking also took a number from S112.
        assertEquals(4, server.state().schedule("S112").remainCount);
        MemoryCache.getInstance().put(ReservationReceiver.class, 5341, "");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        main.findViewById(R.id.textView11).performClick();
        final ListView mine = (ListView) Book.next(BespeakActivity.class).findViewById(R.id.lv_my_register);
        Book.waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 4); // 张三's two, 王五's, footer
        assertEquals(4, mine.getAdapter().getCount());
    }
}
