/*
 * These tests cover the fee screen's two tabs and the payment result screen. list() reaches a
 * tab's ListView through the fragment manager, with 0 for unpaid and 1 for paid. payFirst pays the
 * first unpaid row: it catches the Alipay intent started for a result, and can mark the order paid
 * and make Alipay answer paid. It then builds the Alipay activity, feeds its result back and
 * returns the next screen's intent. statusImage builds the result screen from that intent and
 * reports which drawable it shows.
 */
package com.prirator.mm.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.paybean.PayResultInfo;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.PayQueryCostActivity;
import com.prirator.mm.module.activity.PayResultActivity;
import com.prirator.thirdparty.com.alipay.sdk.pay.AlipayActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import server.HospitalServer;

/**
 * Fees (Home -> pay): the unpaid and paid tabs, paying a row through Alipay (the stand-in answers
 * unpaid unless the test says paid), and the payment result's screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private HospitalServer server;

    @After
    public void stop() {
        // Clears the answer set by payFirst(screen, true), so the next test starts with Alipay
        // answering unpaid.
        AlipayActivity.answerPaid(null);
        server.stop();
    }

    private static ListView list(PayQueryCostActivity screen, int tab) {
        // The tab index is used as the index into getFragments(), so this relies on the fragments
        // being added in tab order.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return (ListView) page.getView().findViewById(R.id.paylist_lv);
    }

    private static String preNo(ListView list, int position) {
        // Inflating with a null convertView gives a row built from the adapter's current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_pay_cost_no)).getText().toString();
    }

    /**
     * Pays the unpaid tab's first row: the order, the Alipay screen, its answer; the result screen
     * opens. Paid: the payment platform's notice marks the order paid and Alipay answers paid.
     */
    private Intent payFirst(PayQueryCostActivity screen, boolean paid) throws Exception {
        ListView unpaid = list(screen, 0);
        // The lists still hold the screens started before: wait for a new one, as the answer comes late.
        Object before = shadowOf(screen).peekNextStartedActivityForResult();
        unpaid.getAdapter().getView(0, null, unpaid).findViewById(R.id.btn_pay_cost).performClick();
        Mine.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != before);
        // get rather than peek removes the intent, so the next payFirst call waits for a newer
        // one.
        Intent order = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (paid) {
            AlipayActivity.answerPaid("signed");
            // lastOrderNo is the order the click just created; it is marked paid before Alipay
            // answers so that the later check finds it paid.
            server.state().markPaid(server.state().lastOrderNo);
        }
        Activity alipay = Robolectric.buildActivity(AlipayActivity.class, order).setup().get();
        Intent last = shadowOf(screen).peekNextStartedActivity();
        // Feeds Alipay's result code and intent back to the fee screen as its activity result.
        shadowOf(screen).receiveResult(order, shadowOf(alipay).getResultCode(), shadowOf(alipay).getResultIntent());
        // The result screen is started only after the result is handled, so the last started
        // activity is compared with the one noted before.
        Mine.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != last);
        return shadowOf(screen).getNextStartedActivity();
    }

    private static int statusImage(Intent shown) {
        Activity result = Robolectric.buildActivity(PayResultActivity.class, shown).setup().get();
        ImageView image = (ImageView) result.findViewById(R.id.pay_result_status_img);
        // getCreatedFromResId gives the drawable resource, which the tests compare with the
        // success and failed icons.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feesShowBothTabsAndARowPaidLeavesTheUnpaidTab() throws Exception {
        server = Mine.loggedIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.home_menu_pay_tv).performClick();
        PayQueryCostActivity screen = Mine.next(PayQueryCostActivity.class);
        Mine.waitFor(() -> list(screen, 0).getAdapter() != null && list(screen, 0).getAdapter().getCount() == 3);
        assertEquals("处方号：CF0001", preNo(list(screen, 0), 0));
        assertEquals("处方号：CF0002", preNo(list(screen, 0), 1));
        assertEquals("处方号：CF0003", preNo(list(screen, 1), 0));

        // Unpaid answer: the failed icon shows and all three unpaid rows remain.
        assertEquals(R.drawable.icon_pay_failed, statusImage(payFirst(screen, false)));
        assertEquals(3, list(screen, 0).getAdapter().getCount());

        Intent paid = payFirst(screen, true);
        assertEquals(R.drawable.icon_pay_success, statusImage(paid));
        shadowOf(screen).receiveResult(paid, 777, null); // the result screen closed
        // After the result screen closes, the list reloads; CF0001 has left it and CF0002 moves to
        // position 0.
        Mine.waitFor(() -> list(screen, 0).getAdapter().getCount() == 2);
        assertEquals("处方号：CF0002", preNo(list(screen, 0), 0));
    }

    @Test
    public void screenshotOfTheResultIsSavedAndShown() throws Exception {
        // The result screen is built straight from an intent, so this test starts the server
        // without logging in.
        server = HospitalServer.start().useAsProxy();
        PayResultInfo failed = new PayResultInfo();
        failed.setTradeStatus("0");
        Activity result = Robolectric.buildActivity(PayResultActivity.class,
                new Intent().putExtra("RESULT_SUCCESS_DATA", failed)).setup().get();
        TextView snapshot = (TextView) result.findViewById(R.id.reg_title_right_tx);
        assertEquals("截屏", snapshot.getText().toString());
        snapshot.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_screenshot)).getDrawable()).getBitmap());
        // The screenshot is expected as exactly one file in the app's external pictures folder,
        // with a name starting screenshot_.
        File[] saved = result.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("screenshot_"));
    }
}
