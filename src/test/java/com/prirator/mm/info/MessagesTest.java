/*
 * Drives the message screens through Robolectric against the HospitalServer that Info.loggedIn
 * starts with the user logged in. Each test builds an activity, waits for its list to fill from
 * the server, and clicks rows. The intent that one activity started is handed to the next
 * Robolectric.buildActivity, so the screens are chained by their own intents rather than launched
 * by the system. The report-message test checks each deletion both on screen and in the server's
 * per-user deletedMessages state.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.HealthTipsActivity;
import com.prirator.mm.module.activity.MessageCenterActivity;
import com.prirator.mm.module.activity.MessageListActivity;
import com.prirator.mm.module.activity.MineReportActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.HospitalServer;

/**
 * The message centre lists the message groups; a group opens its messages, a message opens the
 * screen of its type, and messages are deleted, several at once and then all, after confirming.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Each test assigns this as its first step, because stop() calls server.stop() on it after
     * every test.
     */
    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void reportMessagesOpenAndAreDeleted() throws Exception {
        server = Info.loggedIn();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        ListView groups = (ListView) centre.findViewById(R.id.lv_msg_center);
        // The group list fills asynchronously from the server, so the test polls until more than
        // two rows are laid out before reading any of them.
        Info.waitFor(() -> groups.getChildCount() > 2);
        assertEquals("健康小贴士", text(groups, 0, R.id.tv_msg_index_title));
        // The report group has no fixed position, so it is searched for by title among the
        // laid-out rows; if several rows match, the last one wins.
        int reports = -1;
        for (int i = 0; i < groups.getChildCount(); i++) {
            if ("我的报告单消息".equals(text(groups, i, R.id.tv_msg_index_title))) {
                reports = i;
            }
        }
        // The server holds three unread report messages for this user, the same three that appear
        // as rows in the message list below.
        assertEquals("3", text(groups, reports, R.id.tv_msg_index_unread));

        shadowOf(groups).performItemClick(reports);
        // The intent the centre started carries the chosen group, and building MessageListActivity
        // from it opens that group's messages.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.lv_msg_info);
        Info.waitFor(() -> list.getCount() == 4); // three messages and the no-data footer
        assertEquals("我的报告单消息", ((TextView) messages.findViewById(R.id.tv_title_name)).getText().toString());
        assertEquals("报告已出", text(list, 0, R.id.msg_item_title));

        // Opening a report message must start the report screen; only the started intent's class
        // is checked, and the screen itself is not built.
        shadowOf(list).performItemClick(0);
        assertEquals(MineReportActivity.class.getName(), shadowOf(messages).getNextStartedActivity().getComponent().getClassName());

        // The title button switches the list into selection mode, which shows a checkbox on each
        // row; the wait gives the rows time to redraw.
        messages.findViewById(R.id.title_descp_btn).performClick();
        Info.waitFor(() -> list.getChildAt(0).findViewById(R.id.msg_item_cb_selected).isShown());
        list.getChildAt(0).findViewById(R.id.msg_item_cb_selected).performClick();
        list.getChildAt(1).findViewById(R.id.msg_item_cb_selected).performClick();
        // The count label follows the checkbox clicks, so two clicked rows give 已选 2.
        assertEquals("已选 2", ((TextView) messages.findViewById(R.id.tv_selected_count)).getText().toString());
        messages.findViewById(R.id.tv_delete).performClick();
        assertEquals("您确定要删除信息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_message)).getText().toString());
        // Confirming sends the deletion to the server, and the list shrinks from four rows to two:
        // one message plus the footer.
        Info.clickInDialog(R.id.btn_confirm_ok);
        Info.waitFor(() -> list.getCount() == 2);
        assertEquals(2, server.state().user(Info.ID).deletedMessages.size());
        // After a deletion the selection is cleared, so the count goes back to 0.
        assertEquals("已选 0", ((TextView) messages.findViewById(R.id.tv_selected_count)).getText().toString());

        // Delete-all removes the last message, so the server's deleted list grows from 2 to 3 and
        // only the footer row remains, which shows the no-data image.
        messages.findViewById(R.id.tv_delete_all).performClick();
        Info.clickInDialog(R.id.btn_confirm_ok);
        Info.waitFor(() -> list.getCount() == 1);
        assertEquals(3, server.state().user(Info.ID).deletedMessages.size());
        assertTrue(messages.findViewById(R.id.no_data_error_img).isShown());
    }

    @Test
    public void healthTipsOpenFromTheCentre() throws Exception {
        server = Info.loggedIn();
        MessageCenterActivity centre = Robolectric.buildActivity(MessageCenterActivity.class, new Intent()).setup().get();
        ListView groups = (ListView) centre.findViewById(R.id.lv_msg_center);
        // Health tips is the first group, as the other test also asserts, so waiting for any row
        // at all is enough.
        Info.waitFor(() -> groups.getChildCount() > 0);
        shadowOf(groups).performItemClick(0);
        HealthTipsActivity tips = Robolectric.buildActivity(HealthTipsActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("健康小贴士", ((TextView) tips.findViewById(R.id.tv_title_name)).getText().toString());
        // no health tips address is configured, so the page says there is nothing yet
        assertEquals("file:///android_asset/no_data.html",
                shadowOf((WebView) tips.findViewById(R.id.wv_content)).getLastLoadedUrl());
    }

    /**
     * getChildAt counts only laid-out children, so these positions match adapter positions only
     * while the list has not been scrolled.
     */
    private static String text(ListView list, int position, int id) {
        View row = list.getChildAt(position);
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
