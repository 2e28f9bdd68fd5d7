/*
 * Drives the search screen through its text box and the Enter key, and reads results, toasts and
 * the hot and history tag rows. search waits until the screen's task manager has no current task,
 * so each request has finished before the next search or assertion. The test then runs eight
 * phone-like searches and a card number to push the history to its cap.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Search: the hot words, a department's name that finds it, a card number that finds its holder's
 * doctors, the history (8 words at most, the newest first) and an empty search that finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /** Types the words and presses Enter; waits for the answer. */
    private static void search(final SearchActivity screen, String words) throws Exception {
        EditText input = (EditText) screen.findViewById(R.id.et_search_content);
        input.setText(words);
        // Only a key-down Enter is sent; that event alone starts the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Book.waitFor(() -> screen.eventDispatcher.getTaskManager().getCurrentTask() == null);
        Thread.sleep(2);
    }

    private static String tag(SearchActivity screen, int layout, int index) {
        return ((TextView) ((ViewGroup) screen.findViewById(layout)).getChildAt(index)).getText().toString();
    }

    @Test
    public void hotWordsCardNumberHistoryAndNothingFound() throws Exception {
        Book.server();
        final SearchActivity screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewGroup hot = (ViewGroup) screen.findViewById(R.id.fl_hot_search_tags);
        Book.waitFor(() -> hot.getChildCount() > 0);
        assertEquals("王建国", tag(screen, R.id.fl_hot_search_tags, 0));

        // An empty search must end in the not-found toast.
        search(screen, "");
        assertEquals("抱歉，未搜索到相关结果！", ShadowToast.getTextOfLatestToast());
        search(screen, "呼吸科");
        assertEquals("找到1内容", Book.text(screen, R.id.tv_result_title));
        assertEquals("呼吸科", Book.text(Book.row((ListView) screen.findViewById(R.id.lv_search_result), 1), R.id.dep_select_item_title));

        // Eight searches, 13800001000 through 13800001007, fill the history before the card
        // search.
        for (int i = 0; i < 8; i++) {
            search(screen, "1380000100" + i);
        }
        search(screen, "320100000001");
        final ListView results = (ListView) screen.findViewById(R.id.lv_search_result);
        Book.waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() > 2);
        assertEquals("王建国", Book.text(Book.row(results, 1), R.id.tv_doctor_name));
        assertEquals("找到1内容", Book.text(screen, R.id.tv_result_title));

        ViewGroup history = (ViewGroup) screen.findViewById(R.id.fl_history_search_tags);
        // Ten non-empty words were searched, yet the history holds 8. The card number comes first
        // as the newest, and the first phone number is no longer in last place.
        assertEquals(8, history.getChildCount());
        assertEquals("320100000001", tag(screen, R.id.fl_history_search_tags, 0));
        assertTrue(!"13800001000".equals(tag(screen, R.id.fl_history_search_tags, 7)));
    }
}
