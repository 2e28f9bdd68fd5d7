/*
 * Seeds the server's per-user state before the report screen is built: a frequent patient is added
 * to the user's patients and a report flow to the collected set. MineReportActivity then loads the
 * user's own reports together with the collected one, lists them under month headings and offers a
 * patient filter in a PopupDialog. Uncollecting, either from the detail page or from the star in
 * the list, is checked in the server state. The state has to be seeded before the activity is
 * built, because the lists are requested during setup.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.module.activity.MineReportActivity;
import com.prirator.mm.module.activity.ReportDetailsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.HospitalServer;
import server.HospitalState;

/**
 * My reports: the user's own and the collected ones of others, by month, filtered by patient;
 * a report opens on its detail page; a collected one is uncollected there or from its star in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void sharedReportByMonthAndPatientThenUncollected() throws Exception {
        server = Info.loggedIn();
        HospitalState.Patient lisi = new HospitalState.Patient();
        lisi.patientID = "320106199206082419";
        lisi.patientName = "李四";
        server.state().user(Info.ID).patients.add(lisi); // a frequent patient of 张三,
        server.state().user(Info.ID).collected.add("R0004"); // whose report he collected before
        // Built after the state is seeded, because the reports and months are requested during
        // setup.
        MineReportActivity reports = Robolectric.buildActivity(MineReportActivity.class, new Intent()).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.lv_mine_report);
        Info.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5); // 4 reports + no-data footer
        ListView months = (ListView) reports.findViewById(R.id.lv_mine_report_month);
        // Row 0 is the year heading, and the months follow newest first, from December at row 1
        // down to October at row 3.
        assertEquals("2024", month(months, 0));
        assertEquals("12月", month(months, 1));
        assertEquals("10月", month(months, 3));
        months.performItemClick(null, months.getCount() - 1, 0); // the blank footer below the months

        reports.findViewById(R.id.reg_title_right_tx).performClick();
        PopupDialog<?> popup = (PopupDialog<?>) ShadowDialog.getLatestDialog();
        Info.waitFor(() -> popup.adapter.getCount() == 3); // the patient list arrives on its own request
        // The added patient comes after the all-patients choice and one other entry, so it is at
        // row 2.
        assertEquals("全部就诊人", title(popup, 0));
        assertEquals("李四", title(popup, 2));
        // Choosing a patient renames the title button and reloads the list, which then has two
        // rows: the collected report and the footer.
        shadowOf(popup.listView).performItemClick(2);
        assertEquals("李四", ((TextView) reports.findViewById(R.id.reg_title_right_tx)).getText().toString());
        Info.waitFor(() -> list.getCount() == 2);
        assertEquals("血脂", ((TextView) list.getChildAt(0).findViewById(R.id.tv_item_report_project)).getText().toString());

        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(reports).getNextStartedActivity();
        // The detail page is a web page whose address carries the report's flow.
        assertTrue(open.getStringExtra("HTML_URL").contains("R0004"));
        ReportDetailsActivity detail = Robolectric.buildActivity(ReportDetailsActivity.class, open).setup().get();
        // The title button becomes selected once the detail screen knows the report is collected;
        // clicking it then asks for confirmation before uncollecting.
        Info.waitFor(() -> detail.findViewById(R.id.title_descp_btn).isSelected());
        detail.findViewById(R.id.title_descp_btn).performClick();
        Info.clickInDialog(R.id.btn_two_button_affirm);
        Info.waitFor(() -> !server.state().user(Info.ID).collected.contains("R0004"));
        assertFalse(server.state().user(Info.ID).collected.contains("R0004"));
    }

    @Test
    public void collectedReportUncollectedFromItsStarInTheList() throws Exception {
        server = Info.loggedIn();
        server.state().user(Info.ID).collected.add("R0004"); // 李四's report, collected by 张三
        MineReportActivity reports = Robolectric.buildActivity(MineReportActivity.class, new Intent()).setup().get();
        ListView list = (ListView) reports.findViewById(R.id.lv_mine_report);
        Info.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5); // 4 reports + footer
        // The row is built through the adapter, so the test does not depend on which rows are laid
        // out. Row 3 is the oldest report, the collected one, and only it is expected to show a
        // star.
        View star = list.getAdapter().getView(3, null, list).findViewById(R.id.tv_item_report_favorite); // the oldest
        assertEquals(View.VISIBLE, star.getVisibility());
        star.performClick();
        Info.clickInDialog(R.id.btn_two_button_affirm);
        // Uncollecting removes that report from the list, so the 5 rows become 4.
        Info.waitFor(() -> list.getAdapter().getCount() == 4);
        assertFalse(server.state().user(Info.ID).collected.contains("R0004"));
    }

    /**
     * Builds the popup row through its adapter instead of reading a laid-out child of its list.
     */
    private static String title(PopupDialog<?> popup, int position) {
        return ((TextView) popup.adapter.getView(position, null, popup.listView).findViewById(R.id.title_tv_center))
                .getText().toString();
    }

    private static String month(ListView months, int position) {
        TextView text = (TextView) months.getChildAt(position).findViewById(R.id.tv_item_report_month);
        // A month row may show its label as a hint rather than as text, so an empty text falls
        // back to the hint.
        return text.getText().length() > 0 ? text.getText().toString() : text.getHint().toString();
    }
}
