/*
 * Runs a same-day registration from a doctor's row through the confirm screen, the card pick,
 * Alipay and the result screen, and compares the remaining count of schedule S111 before and
 * after. confirmToday starts a fresh server and logs in, so each test calls it first. It also sets
 * the field that the @After method stops. payWithFirstCard then plays AlipayActivity itself, and
 * answerPaid decides its result. The no-card test stops at the confirm button and checks that no
 * order number was recorded.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.RegOrReserveConfirmActivity;
import com.prirator.mm.module.activity.RegOrReserveResultActivity;
import com.prirator.thirdparty.com.alipay.sdk.pay.AlipayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.HospitalServer;

/**
 * Registering with a doctor today (挂号): the confirm screen, the card, paying the fee through
 * Alipay (the stand-in answers unpaid unless the test says paid) and the result; without a card
 * the app asks about the hospital card.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTodayTest {

    /**
     * Set by confirmToday and stopped after each test.
     */
    private HospitalServer server;

    @After
    public void stop() {
        // Clears the paid answer, so the next test's Alipay screen answers unpaid again unless
        // told otherwise.
        AlipayActivity.answerPaid(null);
        server.stop();
    }

    /** The confirm screen of 王建国's number today for a patient logged in. */
    private RegOrReserveConfirmActivity confirmToday(String id, String password) throws Exception {
        server = Book.server();
        Book.login(id, password);
        DoctorSelectorActivity doctors = Book.doctorsFromHome();
        Book.row(Book.list(doctors), 1).findViewById(R.id.rl_reg_or_reservation).performClick();
        // The schedule dialog lists the doctor's dates; row 0, marked 挂号, is today's number.
        ListView dates = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_schedule_dates);
        assertEquals("挂号", Book.text(Book.row(dates, 0), R.id.has_schedule));
        Book.click(dates, 0);
        final RegOrReserveConfirmActivity confirm = Book.next(RegOrReserveConfirmActivity.class);
        Book.waitFor(() -> confirm.findViewById(R.id.frag_confirm_btn) != null);
        return confirm;
    }

    /** Picks the first card offered, pays, and has Alipay answer. */
    private RegOrReserveResultActivity payWithFirstCard(final RegOrReserveConfirmActivity confirm, final boolean paid) throws Exception {
        // No tap opens the card picker here; it appears once the confirm screen has loaded, so the
        // test waits for its list.
        Book.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker_items) != null);
        Book.click((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_picker_items), 0);
        assertEquals("320100000001", Book.text(confirm, R.id.frag_confirm_patient_card_tx));
        confirm.findViewById(R.id.frag_confirm_btn).performClick();
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Drains the queue of activities started for a result until the Alipay intent turns up,
        // skipping any other screen started before it. The one-element array lets the lambda keep
        // what it found.
        Book.waitFor(() -> {
            for (ShadowActivity.IntentForResult i; started[0] == null
                    && (i = shadowOf(confirm).getNextStartedActivityForResult()) != null; ) {
                if (i.intent.getComponent().getClassName().equals(AlipayActivity.class.getName())) started[0] = i;
            }
            return started[0] != null;
        });
        ShadowActivity.IntentForResult pay = started[0];
        // For a paid run both sides must agree: Alipay answers paid and the server marks the last
        // order paid, both before the result screen asks about the order.
        if (paid) {
            AlipayActivity.answerPaid("signed");
            server.state().markPaid(server.state().lastOrderNo);
        }
        // Builds Alipay from the confirm screen's intent and passes its result code and intent
        // back, as the system would when the screen returns.
        Activity alipay = Robolectric.buildActivity(AlipayActivity.class, pay.intent).setup().get();
        shadowOf(confirm).receiveResult(pay.intent, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        final RegOrReserveResultActivity result = Book.next(RegOrReserveResultActivity.class);
        // The result screen fills a different view on success than on failure, so the wait looks
        // for the one that matches the expected outcome.
        Book.waitFor(() -> result.findViewById(paid ? R.id.patient_name : R.id.fail_messages) != null);
        return result;
    }

    @Test
    public void unpaidShowsTheFailure() throws Exception {
        RegOrReserveConfirmActivity confirm = confirmToday(Book.ID, "123456");
        assertEquals("王建国", Book.text(confirm, R.id.frag_confirm_doc_name_tx));
        int left = server.state().schedule("S111").remainCount;
        RegOrReserveResultActivity result = payWithFirstCard(confirm, false);
        assertEquals("订单支付失败", Book.text(result, R.id.fail_messages));
        // A failed payment must leave the schedule's remaining count unchanged.
        assertEquals(left, server.state().schedule("S111").remainCount);
    }

    @Test
    public void paidShowsTheOrder() throws Exception {
        RegOrReserveConfirmActivity confirm = confirmToday(Book.ID, "123456");
        int left = server.state().schedule("S111").remainCount;
        RegOrReserveResultActivity result = payWithFirstCard(confirm, true);
        assertEquals("张三", Book.text(result, R.id.patient_name));
        assertEquals("王建国", Book.text(result, R.id.doc_name));
        assertEquals("￥31.00元", Book.text(result, R.id.tv_total_fee));
        assertEquals("门诊楼2楼A区", Book.text(result, R.id.tv_location));
        // A paid registration takes exactly one number from the schedule.
        assertEquals(left - 1, server.state().schedule("S111").remainCount);
    }

    @Test
    public void withoutACardTheHospitalCardIsAsked() throws Exception {
        RegOrReserveConfirmActivity confirm = confirmToday(Book.ID_NO_CARD, "654321");
        // For a user without cards, the confirm screen shows a not-found toast once it loads,
        // before the confirm button is pressed.
        Book.waitFor(() -> "暂未查询到医院内的就诊卡记录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂未查询到医院内的就诊卡记录", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.frag_confirm_btn).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("请确认是否在医院注册过就诊卡", Book.text(ask.getWindow().getDecorView(), R.id.tv_two_button_message));
        // no order was asked for
        assertEquals(null, server.state().lastOrderNo);
    }
}
