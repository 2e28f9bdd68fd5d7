/*
 * Starts at my reports, opens the query screen, and enters a slip number through the scanner
 * screen instead of a camera. The scanner's result is fed back with receiveResult. The query
 * screen then asks the server and starts a MineReportActivity holding the report it found. That
 * report's detail page collects it, which is checked in the server's per-user collected set.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.MineReportActivity;
import com.prirator.mm.module.activity.ReportDetailsActivity;
import com.prirator.mm.module.activity.ReportQueryActivity;
import com.prirator.thirdparty.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.HospitalServer;

/**
 * Looking up a report by its slip number, here typed into the scanner: an empty number is
 * refused; the report found opens and is collected, so it becomes one of "my reports".
 */
@RunWith(RobolectricTestRunner.class)
public class ReportQueryTest {

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scannedSlipFindsAReportWhichIsCollected() throws Exception {
        server = Info.loggedIn();
        MineReportActivity reports = Robolectric.buildActivity(MineReportActivity.class, new Intent()).setup().get();
        reports.findViewById(R.id.mine_report_remain_queryother).performClick();
        ReportQueryActivity query = Robolectric.buildActivity(ReportQueryActivity.class,
                shadowOf(reports).getNextStartedActivity()).setup().get();
        // The query screen starts with the logged-in user chosen as the patient.
        assertEquals("张三", ((TextView) query.findViewById(R.id.tv_choosewho_title)).getText().toString());

        query.findViewById(R.id.btn_query).performClick();
        assertEquals("请输入检查单号", ShadowToast.getTextOfLatestToast());

        query.findViewById(R.id.btn_scan).performClick();
        Intent scan = shadowOf(query).getNextStartedActivity();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        // A CaptureActivity built directly has no caller, so the query screen is set as the
        // activity it answers.
        shadowOf(scanner).setCallingActivity(new ComponentName(query, ReportQueryActivity.class));
        // The scanner's content here is a form whose first child takes the number and whose second
        // child submits it; these are read by position, so a layout change breaks the casts.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("1000000003");
        form.getChildAt(1).performClick();
        // The scanner's result code and intent are handed to the query screen by hand, with the
        // same intent that started the scan.
        shadowOf(query).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());

        // The lookup goes to the server, so the test waits until the query screen has started its
        // next activity; peek leaves that intent in place for getNextStartedActivity below.
        Info.waitFor(() -> shadowOf(query).peekNextStartedActivity() != null);
        MineReportActivity found = Robolectric.buildActivity(MineReportActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        ListView list = (ListView) found.findViewById(R.id.lv_mine_report);
        // The report found is the only row, and the adapter counts no footer here.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("2024-10-18", ((TextView) list.getChildAt(0).findViewById(R.id.minereport_date_tx)).getText().toString());

        shadowOf(list).performItemClick(0);
        ReportDetailsActivity detail = Robolectric.buildActivity(ReportDetailsActivity.class,
                shadowOf(found).getNextStartedActivity()).setup().get();
        detail.getReportData("{\"flow\":\"R0004\",\"errCode\":1}"); // as the report page tells it
        // The title button collects the report whose flow arrived through getReportData; the
        // server's collected set gains R0004 once that request completes.
        detail.findViewById(R.id.title_descp_btn).performClick();
        Info.waitFor(() -> server.state().user(Info.ID).collected.contains("R0004"));
        assertTrue(server.state().user(Info.ID).collected.contains("R0004"));
    }
}
