/*
 * End-to-end tests for booking, today's visits and order records against a fresh HospitalServer,
 * with no one logged in at the start. The tests open a room, read the doctor rows and their
 * schedule buttons, and filter the rows by a calendar date. They confirm a booking, which needs
 * login, a valid card and a free slot. A same-day registration must hand its order to payment, and
 * the order records must show countdowns and allow a booking to be cancelled. The static helpers
 * below, the public ones also used by PayJobsTest, act only through taps and started intents.
 * build checks each intent's target before creating the screen, and waitFor runs the main looper
 * until the server's answers have been shown. Expected dates are computed from today with day and
 * monthDay, and results are checked against the server's state as well as the screens.
 */
package com.prirator.jshtcm.app.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.account.view.CEditText;
import com.prirator.jshtcm.app.account.view.CPEditText;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.member.OrderRecordActivity;
import com.prirator.jshtcm.app.member.VisitTodayActivity;
import com.prirator.jshtcm.app.pay.activity.PayActivity;
import com.prirator.jshtcm.app.reservation.activity.DepartmentIntroActivity;
import com.prirator.jshtcm.app.reservation.activity.DoctorDetailsActivity;
import com.prirator.jshtcm.app.reservation.activity.DoctorListActivity;
import com.prirator.jshtcm.app.reservation.activity.IntroduceCardActivity;
import com.prirator.jshtcm.app.reservation.activity.ReservationInfoConfirmActivity;
import com.prirator.jshtcm.app.reservation.activity.SelectDepartmentActivity;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.function.BooleanSupplier;

import server.HospitalServer;
import server.HospitalState;

/**
 * Booking, today's visits and order records of the jshtcm layer, from its home grid
 * (InvisibleActivity -> HomeActivity2) against the server replacement. Seed data: room 6001 心内科
 * with general schedules today (S101 上午, S102 下午) and later, experts 王建国 (S111 today, S112
 * tomorrow, S113 full, S114 stopped) and 陈敏 (S121 in 2 days with 1 slot, S122 in 4 days); room 6002
 * 呼吸科 with no clinic today (刘平 S212 tomorrow); the patient 张三 has a past booking (S110) and one
 * today (S111).
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    /**
     * login() uses this id with the seeded password, and tests look up the patient's bookings on
     * the server by it.
     */
    public static final String ZHANG_ID = "320102198503151230"; // seeded: 张三, password 123456

    HospitalServer server;

    @Before
    public void setUp() {
        // A fresh start each time means every test sees the same seeded schedules and bookings.
        server = HospitalServer.start().useAsProxy();
        Account.current.logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void roomShowsTheGeneralClinicAndExpertsWithTheirNextTwoOpenSchedules() throws Exception {
        SelectDepartmentActivity select = start(home(), 0, SelectDepartmentActivity.class);
        ListView groups = (ListView) select.findViewById(R.id.group_listview);
        ListView rooms = (ListView) select.findViewById(R.id.child_listview);
        assertEquals("内科", ((TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.group_tv)).getText());
        // Group 2 fills the room list with its own rooms, which shows that switching groups
        // refreshes that list.
        click(groups, 2);
        assertEquals("妇科", rooms.getAdapter().getItem(0));
        // Switching back to group 0 makes room position 8 the cardiology room.
        click(groups, 0);
        click(rooms, 8);
        DoctorListActivity list = build(DoctorListActivity.class, shadowOf(select).getNextStartedActivity());
        ViewGroup rows = rows(list);

        assertEquals("心内科", text(list, R.id.tv_title_name));
        // Three rows: the general clinic first, then the two experts in the seeded order.
        assertEquals(3, rows.getChildCount());
        assertEquals("今日上午", text(rows.getChildAt(0), R.id.bt_morning));
        assertEquals("今日下午", text(rows.getChildAt(0), R.id.bt_afternoon));
        // ll_Title is visible on the first expert row and gone on the second.
        View wang = rows.getChildAt(1), chen = rows.getChildAt(2);
        assertEquals("王建国", text(wang, R.id.tv_doctor_name));
        assertEquals(View.VISIBLE, wang.findViewById(R.id.ll_Title).getVisibility());
        // Each expert shows its next two open schedules. Today is labeled by name and later days
        // as MM-dd, so the first expert's full and stopped schedules are not shown.
        assertEquals("今天 上午", text(wang, R.id.bt_time1));
        assertEquals(monthDay(1) + " 上午", text(wang, R.id.bt_time2));
        assertEquals("陈敏", text(chen, R.id.tv_doctor_name));
        assertEquals(View.GONE, chen.findViewById(R.id.ll_Title).getVisibility());
        // The second expert's open schedules fall in 2 and 4 days, so both buttons show dates.
        assertEquals(monthDay(2) + " 下午", text(chen, R.id.bt_time1));
        assertEquals(monthDay(4) + " 上午", text(chen, R.id.bt_time2));
    }

    @Test
    public void calendarFiltersTheDoctorsByADateAndClears() throws Exception {
        DoctorListActivity list = doctors(8);
        // The third title button opens the calendar.
        list.findViewById(R.id.btn_title_button3).performClick();
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_calendar_parent).getVisibility());
        // Day cells are found by a Date tag. Date equality compares exact times, so the tag must
        // be local midnight of that day, which day() produces.
        View day4 = list.findViewById(R.id.calendar_view).findViewWithTag(day(4));
        assertTrue(day4.isEnabled());
        // Day 4 has an open schedule and stays enabled. Day 6 has none and is disabled.
        assertFalse(list.findViewById(R.id.calendar_view).findViewWithTag(day(6)).isEnabled());
        day4.performClick();

        ViewGroup rows = rows(list);
        assertEquals(View.GONE, list.findViewById(R.id.ll_calendar_parent).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_select).getVisibility());
        // The expected label uses the same pattern and default locale as a plain SimpleDateFormat,
        // so it matches whatever locale the test runs in.
        assertEquals(new SimpleDateFormat("EEE,MM月dd日,yyyy年").format(day(4)), text(list, R.id.tv_choice_date));
        // Only the doctor with a clinic on day 4 remains, and its first button shows that day's
        // schedule.
        assertEquals(1, rows.getChildCount());
        assertEquals("陈敏", text(rows.getChildAt(0), R.id.tv_doctor_name));
        assertEquals(monthDay(4) + " 上午", text(rows.getChildAt(0), R.id.bt_time1));

        // Clearing the date hides the filter bar and brings back all three rows in the same
        // container.
        list.findViewById(R.id.bt_choice_delete).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.ll_select).getVisibility());
        assertEquals(3, rows.getChildCount());
    }

    @Test
    public void departmentIntroAndDoctorDetailsWithAllSchedules() throws Exception {
        DoctorListActivity list = doctors(8);
        // The second title button opens the room's introduction.
        list.findViewById(R.id.btn_title_button2).performClick();
        DepartmentIntroActivity intro = build(DepartmentIntroActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("心内科", text(intro, R.id.tv_department_title));
        assertEquals("心内科门诊", text(intro, R.id.tv_department_introduce));

        // Tapping the first expert's detail area opens the doctor's page.
        rows(list).getChildAt(1).findViewById(R.id.rl_doctor_detalis).performClick();
        DoctorDetailsActivity details = build(DoctorDetailsActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("王建国", text(details, R.id.tvDoctorName));
        assertEquals("主任医师", text(details, R.id.tvDocHeader));
        GridView grid = (GridView) details.findViewById(R.id.gv_schedules);
        // All four schedules show here: today, day 1, the full one on day 3 and the stopped one on
        // day 5.
        assertEquals(4, grid.getAdapter().getCount());
        String[] starts = {"今天", monthDay(1), monthDay(3), monthDay(5)};
        int[] marks = {0, 0, R.drawable.reservation_full, R.drawable.reservation_stop};
        for (int i = 0; i < 4; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            Button button = (Button) item.findViewById(R.id.bt_item);
            assertTrue(button.getText().toString().startsWith(starts[i]));
            // Open schedules are clickable. The full and stopped ones are not, and they get a gray
            // background plus a mark image.
            assertEquals(marks[i] == 0, button.isClickable());
            if (marks[i] != 0) {
                // getCreatedFromResId gives the drawable resource a background was made from.
                assertEquals(R.drawable.reservation_gray, shadowOf(button.getBackground()).getCreatedFromResId());
                assertEquals(marks[i], shadowOf(item.findViewById(R.id.iv_item).getBackground()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void bookingAnotherDayAsksForLoginAndTakesASlotOnTheServer() throws Exception {
        DoctorListActivity list = doctors(8);
        // Booking while logged out shows the login dialog. After login the list starts the confirm
        // screen.
        rows(list).getChildAt(1).findViewById(R.id.bt_time2).performClick(); // 王建国 tomorrow (S112)
        login();
        ReservationInfoConfirmActivity confirm = confirm(list);
        // For a day other than today the button reads as a booking, not as registration with
        // payment.
        assertEquals("确认预约", text(confirm, R.id.bt_confirm));
        assertEquals("张三", text(confirm, R.id.tv_patient_name));
        assertEquals("时间： " + new SimpleDateFormat("MM月dd日").format(day(1)) + " 上午", text(confirm, R.id.tv_visit_doctor_time));
        // The card number is filled in from the patient's cards sent by the server.
        assertEquals("320100000001", text(confirm, R.id.et_card_number)); // the patient's 医疗卡 from the server

        confirm.findViewById(R.id.bt_confirm).performClick();
        // The success dialog comes only after the server answers, so the test waits for a dialog
        // holding its number view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_success_num) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        // The patient already has two seeded bookings, so the new one is third in
        // bookings(ZHANG_ID, false).
        HospitalState.Booking booking = server.state().bookings(ZHANG_ID, false).get(2);
        assertEquals("S112", booking.scheduFlow);
        // The order number shown in the dialog must be the one the server stored.
        assertEquals("预约号：" + booking.orderNo, text(success, R.id.tv_confirm_success_num));
        assertEquals("预约成功，请按时就诊", text(success, R.id.tv_confirm_success_message));
        // The booking took one slot on the server, which leaves 4.
        assertEquals(4, server.state().schedule("S112").remainCount);
        success.findViewById(R.id.tv_confirm_success_left).performClick();
        // The success dialog's left button opens the order records.
        assertEquals(OrderRecordActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tomorrowInARoomWithNoClinicTodayIsBookedNotRegistered() throws Exception {
        // Room 9 has no general clinic today, so its first row is the expert and bt_time1 is
        // tomorrow's schedule.
        DoctorListActivity list = doctors(9); // 呼吸科: first clinic tomorrow
        rows(list).getChildAt(0).findViewById(R.id.bt_time1).performClick(); // 刘平 tomorrow (S212)
        login();
        ReservationInfoConfirmActivity confirm = confirm(list);
        // The room's first clinic day is tomorrow, which is still a booking and not a same-day
        // registration.
        assertEquals("确认预约", text(confirm, R.id.bt_confirm));
        confirm.findViewById(R.id.bt_confirm).performClick();
        // The server's slot count is the only sign the booking went through, so the test waits on
        // it.
        waitFor(() -> server.state().schedule("S212").remainCount == 9);
        assertEquals("S212", server.state().bookings(ZHANG_ID, false).get(2).scheduFlow);
    }

    @Test
    public void confirmChecksTheCardNumberAndShowsTheServersRefusal() throws Exception {
        DoctorListActivity list = doctors(8);
        rows(list).getChildAt(2).findViewById(R.id.bt_time1).performClick(); // 陈敏 in 2 days (S121), 1 slot left
        login();
        ReservationInfoConfirmActivity confirm = confirm(list);
        EditText card = (EditText) confirm.findViewById(R.id.et_card_number);
        // Numbers of 11, 13 and 17 digits are refused on the screen with a toast, while the seeded
        // 12-digit card passes in the other tests.
        for (String wrong : new String[] {"32010000001", "3201000000001", "32010000000000012"}) {
            card.setText(wrong);
            confirm.findViewById(R.id.bt_confirm).performClick();
            assertEquals("就诊卡卡号错误", ShadowToast.getTextOfLatestToast());
        }
        // The card help link opens an explanation of the card.
        confirm.findViewById(R.id.tv_introduce_card).performClick();
        IntroduceCardActivity intro = build(IntroduceCardActivity.class, shadowOf(confirm).getNextStartedActivity());
        assertTrue(text(intro, R.id.tv_introduce_card_text).contains("就诊卡"));
        confirm.findViewById(R.id.ll_choice_card_type).performClick();
        confirm.findViewById(R.id.ll_yibaocard).performClick();
        assertEquals("医保卡", text(confirm, R.id.tv_card_type));
        // Choosing the insurance card type fills in the patient's 16-digit insurance number.
        assertEquals("3201000000000001", card.getText().toString());
        card.setText("");
        confirm.findViewById(R.id.bt_confirm).performClick();
        // An empty insurance number is refused with its own toast.
        assertEquals("请输入医保卡号", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server: the single slot is still free.
        assertEquals(1, server.state().schedule("S121").remainCount);

        // Another patient takes the last slot directly on the server, so the confirm screen still
        // shows the schedule as free.
        server.state().reserve("320106199206082419", "S121", ""); // 李四 takes the last slot meanwhile
        confirm.findViewById(R.id.bt_choice).performClick();
        ViewGroup cards = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_cardnum_views);
        // The card chooser lists the patient's cards, and picking the first one keeps the
        // insurance number.
        cards.getChildAt(0).performClick();
        assertEquals("3201000000000001", card.getText().toString());
        confirm.findViewById(R.id.bt_confirm).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_failure_summary) != null);
        // The server's refusal is shown in the failure dialog.
        assertEquals("该时段号源已约满，请选择其他时段", text(ShadowDialog.getLatestDialog(), R.id.tv_confirm_failure_summary));
        // No booking was added: the patient still has the two seeded ones.
        assertEquals(2, server.state().bookings(ZHANG_ID, false).size());
    }

    @Test
    public void sameDayRegistrationGoesOnToPaymentWithTheOrder() throws Exception {
        DoctorListActivity list = doctors(8);
        // The general clinic's morning schedule today is a same-day registration.
        rows(list).getChildAt(0).findViewById(R.id.bt_morning).performClick(); // general clinic today (S101)
        login();
        ReservationInfoConfirmActivity confirm = confirm(list);
        // A same-day schedule changes the button to registration with payment and shows the hint
        // area.
        assertEquals("挂号缴费", text(confirm, R.id.bt_confirm));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.messagehint_ll).getVisibility());
        confirm.findViewById(R.id.bt_confirm).performClick();

        // Confirming hands the order to the payment screen as the serializable "order" extra.
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        OrderInfo order = (OrderInfo) pay.getSerializableExtra("order");
        assertEquals("1", order.getTypeId());
        // The order's reserve code is the schedule's flow id, and its doctor name is the general
        // clinic's label.
        assertEquals("S101", order.getReserveCode());
        assertEquals("普通门诊", order.getDoctorName());
        assertEquals("心内科", order.getDepartmentName());
        assertEquals(HospitalState.date(0), order.getClinicDate());
        assertEquals("上午", order.getClinicTime());
        assertEquals(ZHANG_ID, order.getIdNum());
        assertEquals("1.00", order.getRegisterFee());
        // The card number and card type chosen on the confirm screen travel as separate extras.
        assertEquals("320100000001", pay.getStringExtra("cardno"));
        assertEquals("0", pay.getStringExtra("cardnotype"));
        assertEquals(21, server.state().schedule("S101").remainCount);
    }

    @Test
    public void todaysVisitShowsTimePlaceFeeQueueNumberAndVerifyCode() throws Exception {
        HomeActivity2 home = home();
        click((GridView) home.findViewById(R.id.gv_part2), 3); // 排队查询
        login();
        VisitTodayActivity visits = build(VisitTodayActivity.class, shadowOf(home).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) visits.findViewById(R.id.ll_parent);
        waitFor(() -> rows.getChildCount() > 0);

        // Today's booking on the server provides the order number and verify code the card must
        // show.
        HospitalState.Booking today = server.state().bookings(ZHANG_ID, true).get(0);
        View card = rows.getChildAt(0);
        assertEquals(1, rows.getChildCount());
        assertEquals("王建国", text(card, R.id.tv_visit_doctor_name));
        assertEquals("时间：" + HospitalState.date(0) + " 上午", text(card, R.id.tv_visit_doctor_time));
        assertEquals("地点：门诊楼2楼A区", text(card, R.id.tv_visit_doctor_addr));
        // 31.00 is the register fee 1.00 plus the 30.00 treatment fee plus a 0.00 extra fee, as
        // the pay screen lists them.
        assertEquals("费用：￥31.00", text(card, R.id.tv_visit_doctor_cost));
        assertEquals("当前就诊：3号", text(card, R.id.tv_visit_num));
        assertEquals("您的号码是" + today.orderNo + "号", text(card, R.id.tv_visit_bespeak_num));
        assertEquals("验证码：" + today.verifyCode, text(card, R.id.tv_see_visit_verifycode));
        // The refresh time depends on the clock, so only its hour-minute-second format is checked.
        assertTrue(text(card, R.id.tv_visit_refresh_time).matches("\\d+时\\d+分\\d+秒更新"));
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_see_visit_cost).getVisibility());
    }

    @Test
    public void orderRecordsCountDownPayCancelAndShowExpired() throws Exception {
        // A booking 4 days ahead gives the record list three rows: the past one, today's and this
        // one.
        server.state().reserve(ZHANG_ID, "S122", "320100000001"); // 陈敏 in 4 days
        HomeActivity2 home = home();
        MemberCenterActivity member = start(home, 2, MemberCenterActivity.class);
        member.findViewById(R.id.tvOrderRecord).performClick();
        login();
        OrderRecordActivity records = build(OrderRecordActivity.class, shadowOf(member).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) records.findViewById(R.id.ll_parent);
        waitFor(() -> rows.getChildCount() == 3);

        // The past booking shows as expired, and its action area is hidden.
        assertEquals("预约已过期", text(rows.getChildAt(0), R.id.tvCountDown));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.costorquit_rl).getVisibility());
        // Today's booking counts 0 days. While unpaid, its button reads 缴费 and opens the payment
        // screen.
        assertEquals("距离就诊还有 0 天", text(rows.getChildAt(1), R.id.tvCountDown));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.btPay).getVisibility());
        assertEquals("缴费", text(rows.getChildAt(1), R.id.btPay)); // today's, unpaid
        rows.getChildAt(1).findViewById(R.id.btPay).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        View later = rows.getChildAt(2);
        assertEquals("距离就诊还有 4 天", text(later, R.id.tvCountDown));
        // The added booking holds one slot of S122 before it is cancelled.
        assertEquals(9, server.state().schedule("S122").remainCount);
        assertEquals("退约", text(later, R.id.btPay));
        later.findViewById(R.id.btPay).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast appears once the server has accepted the cancel. The row is then removed and
        // the slot freed again, back to 10.
        waitFor(() -> "您已成功取消预约".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows.getChildCount());
        assertEquals(10, server.state().schedule("S122").remainCount);

        // Today's booking is marked registered directly in the server state. The records are then
        // opened again, since the first screen would not reload on its own.
        server.state().bookings(ZHANG_ID, true).get(0).registerFlag = "1"; // today's is paid
        member.findViewById(R.id.tvOrderRecord).performClick();
        ViewGroup again = (ViewGroup) build(OrderRecordActivity.class, shadowOf(member).getNextStartedActivity()).findViewById(R.id.ll_parent);
        waitFor(() -> again.getChildCount() == 2);
        // A paid booking keeps its row but hides the button, leaving today's row at index 1 behind
        // the expired one.
        assertEquals(View.INVISIBLE, again.getChildAt(1).findViewById(R.id.btPay).getVisibility());
    }

    // ---------------------------------------------------------------- as the user does it

    /** Starts the jshtcm home the way the app does. */
    public static HomeActivity2 home() {
        // Built without an intent, InvisibleActivity still starts the home screen, and build
        // checks that it did.
        Activity invisible = Robolectric.buildActivity(InvisibleActivity.class).setup().get();
        return build(HomeActivity2.class, shadowOf(invisible).getNextStartedActivity());
    }

    /** Taps a cell of the home grid and starts the screen it opens. */
    public static <T extends Activity> T start(HomeActivity2 home, int cell, Class<T> type) {
        // The cell is the grid's adapter position.
        click((GridView) home.findViewById(R.id.gv_part2), cell);
        return build(type, shadowOf(home).getNextStartedActivity());
    }

    /** 我要挂号 -> 内科 -> a room (8 心内科, 9 呼吸科), with its doctors loaded. */
    static DoctorListActivity doctors(int room) throws Exception {
        // Group 0 stays selected when the screen opens, so the room index picks from its rooms.
        SelectDepartmentActivity select = start(home(), 0, SelectDepartmentActivity.class);
        click((ListView) select.findViewById(R.id.child_listview), room);
        DoctorListActivity list = build(DoctorListActivity.class, shadowOf(select).getNextStartedActivity());
        // Called only to wait until the doctor rows have loaded. Its result is not needed here.
        rows(list);
        return list;
    }

    static ViewGroup rows(DoctorListActivity list) throws Exception {
        ViewGroup parent = (ViewGroup) list.findViewById(R.id.ll_parent);
        // The outer container gets children once the server's doctors are shown, and the rows
        // themselves sit in the clinic list inside it.
        waitFor(() -> parent.getChildCount() > 0);
        return (ViewGroup) parent.findViewById(R.id.ll_CliNic_List);
    }

    /** Logs 张三 in through the login dialog the app has just shown. */
    public static void login() throws Exception {
        // The dialog must be the latest one and still showing, so this is called right after the
        // gated tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        ((CEditText) dialog.findViewById(R.id.ce_login_id)).getEditText().setText(ZHANG_ID);
        ((CPEditText) dialog.findViewById(R.id.cpe_login_password)).getEditText().setText("123456");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // The dialog closes only after a successful login. If it stays open, waitFor fails the
        // test when its time runs out.
        waitFor(() -> !dialog.isShowing());
    }

    /** The confirm screen the doctor list opened, once the patient's cards have arrived. */
    static ReservationInfoConfirmActivity confirm(DoctorListActivity list) throws Exception {
        Intent intent = shadowOf(list).getNextStartedActivity();
        // The tapped schedule must have started a screen.
        assertNotNull(intent);
        ReservationInfoConfirmActivity confirm = build(ReservationInfoConfirmActivity.class, intent);
        // The card chooser button appears once the patient's cards have arrived. Until then the
        // card fields are not filled.
        waitFor(() -> confirm.findViewById(R.id.bt_choice).getVisibility() == View.VISIBLE);
        return confirm;
    }

    public static <T extends Activity> T build(Class<T> type, Intent intent) {
        // The target is checked before the activity is created, so a wrong screen fails with both
        // class names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static void click(AbsListView list, int position) {
        // The adapter makes the row view the click needs, and the id passed is the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Midnight of today plus the given days. */
    static Date day(int days) {
        // Calendar.getInstance uses the default time zone. Zeroing the time fields gives local
        // midnight, and adding days rolls over months and years, so day(1) on 31 January gives 1
        // February.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    static String monthDay(int days) {
        // For example, 7 March gives "03-07", the form the schedule buttons use for days after
        // today.
        return new SimpleDateFormat("MM-dd").format(day(days));
    }

    /** Runs the main looper until the answers of the io thread have arrived (at most 10 s). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The condition is tested before each round, so one that is already true returns at once.
        // Otherwise the loop allows up to 500 rounds with a 20 ms sleep each, about 10 seconds,
        // plus the time the looper takes.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The condition is tested once more, so a timeout fails the test here.
        assertTrue(done.getAsBoolean());
    }
}
