/*
 * End-to-end tests for cost payment, registration payment, report barcode lookup, the update check
 * and push notifications. Each test runs against a fresh HospitalServer and a logged-out account,
 * and uses the BookingJobsTest helpers to tap views, log in and build each screen from the intent
 * it started. Payments go through unionPay: it finds the UPPayActivity launch and sets the
 * plugin's answer. When paying, it marks the order paid on the server before the plugin's result
 * reaches the paying screen, so the app's follow-up check sees the order as paid. Dialogs are
 * found by a view id they hold rather than by being the latest one.
 */
package com.prirator.jshtcm.app.pay;

import static com.prirator.jshtcm.app.reservation.BookingJobsTest.ZHANG_ID;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.build;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.click;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.home;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.login;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.start;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.text;
import static com.prirator.jshtcm.app.reservation.BookingJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.home.activity.CaptureResultActivity;
import com.prirator.jshtcm.app.home.activity.HomeActivity;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.member.PayErrorActivity;
import com.prirator.jshtcm.app.member.QueryCostActivity;
import com.prirator.jshtcm.app.member.VisitTodayActivity;
import com.prirator.jshtcm.app.pay.activity.PayActivity;
import com.prirator.thirdparty.zxing.CaptureActivity;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshExpandableListView;
import com.telvarex.broadcast.xmpp.Constants;
import com.unionpay.UPPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import server.HospitalServer;
import server.HospitalState;

/**
 * Cost query and payment, registration payment, report scan, update check and push messages of the
 * jshtcm layer, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * A server is started for each test in setUp and stopped in tearDown.
     */
    HospitalServer server;

    @Before
    public void setUp() {
        // A fresh start gives each test the seeded state, and useAsProxy is applied before any
        // screen is built.
        server = HospitalServer.start().useAsProxy();
        // Logged out, every gated action shows the login dialog, which login() expects to find.
        Account.current.logout();
    }

    @After
    public void tearDown() {
        // Sets the plugin answer back to cancel so a success set by one test does not reach the
        // next.
        UPPayAssistEx.answer("cancel");
        server.stop();
    }

    @Test
    public void queryCostsPayAGroupUnpaidThenPaid() throws Exception {
        // Cell 2 of the home grid opens the member center.
        MemberCenterActivity member = start(home(), 2, MemberCenterActivity.class); // 个人中心
        member.findViewById(R.id.tvWillCost).performClick();
        // The cost entry was gated, so its screen is started only after login and is read from the
        // member center's queue.
        login();
        QueryCostActivity<?> cost = build(QueryCostActivity.class, shadowOf(member).getNextStartedActivity());
        // The pull-to-refresh wrapper holds the list the adapter is bound to.
        ExpandableListView list = ((PullToRefreshExpandableListView) cost.findViewById(R.id.pullExlistView)).getRefreshableView();
        // The unpaid orders arrive from the server asynchronously. Two groups are expected.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("CF0001", text(group(list, 0), R.id.order_num_tx));
        assertEquals("胸痹", text(group(list, 0), R.id.order_name_tx));
        assertEquals("￥86.38", text(group(list, 0), R.id.order_cost_tx));
        assertEquals("丹参", text(child(list, 0, 0), R.id.order_child_name));
        // Child rows show each item's price per dose.
        assertEquals("￥6.20/剂", text(child(list, 0, 0), R.id.order_child_price_tx));

        cost.findViewById(R.id.pay_b).performClick();
        // With nothing checked, paying shows a toast and does not launch the plugin.
        assertEquals("请选择支付项目", ShadowToast.getTextOfLatestToast());

        group(list, 0).findViewById(R.id.order_cb).performClick();
        cost.findViewById(R.id.pay_b).performClick();
        // Unpaid run: the plugin does not report success and the server is not marked, so the
        // app's check reports the order as not yet paid.
        unionPay(cost, false);
        Dialog failure = waitShownWith(R.id.tv_dialog_pay_failure_message);
        assertEquals("订单尚未支付", text(failure, R.id.tv_dialog_pay_failure_message));
        // The failure dialog's left button opens PayErrorActivity.
        failure.findViewById(R.id.tv_dialog_pay_failure_left).performClick();
        PayErrorActivity error = build(PayErrorActivity.class, shadowOf(cost).getNextStartedActivity());
        error.findViewById(R.id.btn_title_back).performClick();
        assertTrue(error.isFinishing());

        // The check mark survives the failed attempt, so the same order is paid this time.
        cost.findViewById(R.id.pay_b).performClick(); // CF0001 is still checked
        unionPay(cost, true);
        waitShownWith(R.id.tv_dialog_cost_pay_success_right).findViewById(R.id.tv_dialog_cost_pay_success_right).performClick();
        // Confirming the success dialog reloads the list. The paid order leaves the unpaid list,
        // and CF0002 becomes the first group.
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("CF0002", text(group(list, 0), R.id.order_num_tx));

        // test2 switches to the paid orders. CF0001 now appears there with its dispensing place.
        cost.findViewById(R.id.test2).performClick(); // 已缴费
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals("CF0001", text(group(list, 0), R.id.order_num_tx));
        assertEquals("中药房", text(group(list, 0), R.id.order_detail_destination_tx));
    }

    @Test
    public void payTodaysRegistrationUnpaidThenPaid() throws Exception {
        HomeActivity2 home = home();
        // Cell 3 is gated the same way, so login comes before the visits screen is read.
        click((GridView) home.findViewById(R.id.gv_part2), 3); // 排队查询
        login();
        VisitTodayActivity visits = build(VisitTodayActivity.class, shadowOf(home).getNextStartedActivity());
        ViewGroup rows = (ViewGroup) visits.findViewById(R.id.ll_parent);
        waitFor(() -> rows.getChildCount() > 0);
        // The cost button of the first visit row opens the payment screen for that visit.
        rows.getChildAt(0).findViewById(R.id.btn_see_visit_cost).performClick();
        PayActivity pay = build(PayActivity.class, shadowOf(visits).getNextStartedActivity());
        assertEquals("王建国  心内科", text(pay, R.id.tv_pay_doctor));
        // The three fees add up to 31.00: 1.00 plus 30.00 plus 0.00, the cost that BookingJobsTest
        // expects on today's visit card.
        assertEquals("挂号费 ￥1.00　诊疗费 ￥30.00　附加费 ￥0.00", text(pay, R.id.tv_pay_fee));

        pay.findViewById(R.id.btn_pay).performClick();
        unionPay(pay, false);
        Dialog failure = waitShownWith(R.id.tv_dialog_pay_failure_message);
        assertEquals("订单尚未支付", text(failure, R.id.tv_dialog_pay_failure_message));
        failure.findViewById(R.id.tv_dialog_pay_failure_left).performClick();
        // In this flow the failure dialog's left button also leads to PayErrorActivity, started by
        // the pay screen itself.
        assertEquals(PayErrorActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        pay.findViewById(R.id.btn_pay).performClick();
        unionPay(pay, true);
        waitShownWith(R.id.tv_dialog_cost_pay_success_right).findViewById(R.id.tv_dialog_cost_pay_success_right).performClick();
        // Confirming the success dialog closes the pay screen.
        assertTrue(pay.isFinishing());
        // The first booking from bookings(ZHANG_ID, true), the one the visits screen lists, must
        // now read as paid and registered.
        HospitalState.Booking booking = server.state().bookings(ZHANG_ID, true).get(0);
        assertEquals("0", booking.needPayStatus);
        assertEquals("1", booking.registerFlag);
    }

    @Test
    public void scanAReportBarcode() throws Exception {
        // Cell 4 opens the scanner, and scan feeds it the barcode and follows it to the result
        // screen.
        CaptureResultActivity result = scan(start(home(), 4, CaptureActivity.class), "1000000001"); // 报告查询
        ListView list = (ListView) result.findViewById(R.id.lv_capture_result_list);
        // The result list gets its adapter only once the server's answer arrives.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("共有2份报告", text(result, R.id.tv_capture_result_num));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("血常规", text(first, R.id.tv_capture_result_item_name));
        assertEquals("可打印", text(first, R.id.tv_capture_result_item_status));
        // The second report's status is checked from a separately made row view.
        assertEquals("已打印", text(list.getAdapter().getView(1, null, list), R.id.tv_capture_result_item_status));

        // A new scanner is built with an intent made from the result screen, and it is given a
        // code the server has no reports for.
        CaptureResultActivity unknown = scan(build(CaptureActivity.class, new Intent(result, CaptureActivity.class)), "999");
        Dialog failure = waitShownWith(R.id.tv_dialog_capture_message);
        assertEquals("未查询到该条码的报告", text(failure, R.id.tv_dialog_capture_message));
        // The failure dialog's left button starts the scanner again and finishes this result
        // screen.
        failure.findViewById(R.id.tv_dialog_capture_left).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void updateCheckAtTheHomeStart() throws Exception {
        // With the server's latest version equal to the app's, no update dialog may appear.
        server.state().latest("szapp").version = "1.0"; // the app's own version
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A log line with this tag and prefix marks the point where the check's answer has been
        // handled, so the absence of a dialog is only checked after it.
        waitFor(() -> ShadowLog.getLogsForTag("aaa").stream().anyMatch(l -> l.msg.startsWith("arg0.getUpgradeUrl()")));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A higher version than the app's makes the next home start offer an update.
        server.state().latest("szapp").version = "1.1";
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The dialog appears only after the server answers, so the test waits for it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本更新", shadowOf(dialog).getTitle().toString());
        assertEquals("1. 新增排队提醒\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        assertEquals("立即更新", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("稍后再说", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void pushMessageForThisAppPostsANotificationOpeningTheApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(HomeActivity.class).setup(); // starts the push client
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // A message for another key posts nothing.
        push(app, "otherapp", "别的应用");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // A message for this app's key posts one notification, with the message as its text.
        push(app, "SZAPP", "您的检验报告已出");
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("您的检验报告已出", shadowOf(posted.get(0)).getContentText().toString());
        // getSavedIntent returns the intent wrapped by the notification's PendingIntent. It
        // targets InvisibleActivity, so a tap enters the app by its normal route.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(InvisibleActivity.class.getName(), open.getComponent().getClassName());

        // commit writes the preference at once, so the receiver reads it on the next push.
        app.getSharedPreferences(JshtcmApp.SHAREDPRE_DB_NAME, Context.MODE_PRIVATE).edit().putBoolean("ACCEPT_NOTIFY", false).commit();
        push(app, "szapp", "不再提醒");
        // With ACCEPT_NOTIFY false, the next push adds nothing and the count stays at 1.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    // ---------------------------------------------------------------- as the user does it

    /** Types the code into the scanner stand-in and opens the result screen it hands it to. */
    static CaptureResultActivity scan(CaptureActivity scanner, String code) {
        // The scanner's content root is expected to hold an EditText as its first child and a
        // Button as its second. The casts fail if that layout changes.
        ViewGroup content = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) content.getChildAt(0)).setText(code);
        ((Button) content.getChildAt(1)).performClick();
        // Submitting must start the result screen, and build checks that it did.
        return build(CaptureResultActivity.class, shadowOf(scanner).getNextStartedActivity());
    }

    /**
     * Waits for the payer to open UnionPay, then lets the stand-in answer. paid: the test pays, as
     * the user would in the plugin; the payment platform tells the hospital, which marks the order.
     */
    static void unionPay(Activity payer, boolean paid) throws Exception {
        // Other for-result launches may be queued ahead of the plugin, so they are discarded until
        // the UPPayActivity launch is first. Peeking leaves that entry queued for the line below,
        // and the wait ends once it is there.
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(payer).peekNextStartedActivityForResult()) != null
                    && !next.intent.getComponent().getClassName().equals(UPPayActivity.class.getName())) {
                shadowOf(payer).getNextStartedActivityForResult();
            }
            return next != null;
        });
        ShadowActivity.IntentForResult started = shadowOf(payer).getNextStartedActivityForResult();
        // The answer is set before the plugin is built so that it sets its result from it. The
        // server marks the order named by the tn extra before the result is delivered.
        if (paid) {
            UPPayAssistEx.answer("success");
            HospitalServer.current().state().markPaid(started.intent.getStringExtra("tn"));
        }
        // Running the plugin makes it set its result code and data.
        UPPayActivity plugin = build(UPPayActivity.class, started.intent);
        // Hands the plugin's result to the payer's onActivityResult, as if the plugin had
        // returned.
        shadowOf(payer).receiveResult(started.intent, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
    }

    /** Sends a push message the way the push connection hands it to the app. */
    static void push(Context app, String apiKey, String message) {
        // setPackage restricts the broadcast to this app's receivers. The extras carry the key,
        // id, title and message the receiver reads.
        app.sendBroadcast(new Intent(Constants.ACTION_SHOW_NOTIFICATION).setPackage(app.getPackageName())
                .putExtra(Constants.NOTIFICATION_API_KEY, apiKey).putExtra(Constants.NOTIFICATION_ID, "1")
                .putExtra(Constants.NOTIFICATION_TITLE, "省中医").putExtra(Constants.NOTIFICATION_MESSAGE, message));
        // Running the main looper lets the receiver handle the broadcast before the caller checks
        // the notifications.
        ShadowLooper.idleMainLooper();
    }

    /** A group row as the list shows it (bound by the screen's adapter). */
    static View group(ExpandableListView list, int group) {
        // A null convertView gives a new view each call, bound with the group's current expanded
        // state, so two calls never return the same view.
        return list.getExpandableListAdapter().getGroupView(group, list.isGroupExpanded(group), null, list);
    }

    static View child(ExpandableListView list, int group, int child) {
        // Child rows are asked for as not being the last child.
        return list.getExpandableListAdapter().getChildView(group, child, false, null, list);
    }

    /**
     * The condition's result is not kept, so the dialog is looked up again after the wait.
     */
    static Dialog waitShownWith(int viewId) throws Exception {
        waitFor(() -> shownWith(viewId) != null);
        return shownWith(viewId);
    }

    /**
     * getShownDialogs can include dialogs that have been dismissed since, so only those still
     * showing count. The first one found with the view id is returned, or null.
     */
    static Dialog shownWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) return d;
        }
        return null;
    }
}
