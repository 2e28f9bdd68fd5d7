/*
 * Reaches the department list from the home tab and checks its order, its letter index, its typed
 * filter and what tapping a department does. The private helpers open the list and read its rows
 * through Book. Each test first calls Book.server(), so the departments come from fresh server
 * state. A tap either starts the doctor screen, read back from Robolectric's record of started
 * activities, or shows a toast and starts nothing.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.DepartmentSelectAdapter;
import com.prirator.mm.common.view.sortlistview.SideBar;
import com.prirator.mm.module.activity.DepartmentSelectorActivity;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home -> 预约挂号: the departments sorted by their pinyin letter with the letter index, filtered
 * by typing; a department opens its doctors, or says it has no schedules.
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentPickTest {

    /**
     * Taps the home reservation title and waits until the list has an adapter; the server must
     * already be started.
     */
    private static DepartmentSelectorActivity departments() throws Exception {
        Robolectric.buildActivity(MainTabActivity.class).setup().get().findViewById(R.id.tv_reservation_title).performClick();
        final DepartmentSelectorActivity screen = Book.next(DepartmentSelectorActivity.class);
        Book.waitFor(() -> list(screen).getAdapter() != null);
        return screen;
    }

    private static ListView list(DepartmentSelectorActivity screen) {
        return (ListView) screen.findViewById(R.id.dep_select_lv);
    }

    /**
     * Builds each row through the adapter and reads its title, so the names always reflect the
     * adapter's current, possibly filtered, data.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(Book.text(Book.row(list, i), R.id.dep_select_item_title));
        }
        return names;
    }

    @Test
    public void sortedByLetterFilteredByTypingAndPicked() throws Exception {
        Book.server();
        DepartmentSelectorActivity screen = departments();
        ListView list = list(screen);
        String last = "";
        List<String> letters = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String letter = ((DepartmentSelectAdapter) list.getAdapter()).getDataList().get(i).getSortLetters();
            // Each sort letter must be no smaller than the one before it; letters collects each
            // distinct letter once, in order of first appearance.
            assertTrue(last + " before " + letter, last.compareTo(letter) <= 0);
            if (!letter.equals(last)) letters.add(letter);
            last = letter;
        }
        // The distinct letters must equal the side bar's letters exactly. Every index letter then
        // has a department, and no department falls outside the index.
        assertEquals(letters, Arrays.asList(SideBar.letterItems));
        assertTrue(names(list).containsAll(Arrays.asList("心内科", "儿科", "眼科")));

        ((EditText) screen.findViewById(R.id.filter_edit)).setText("xnk");
        // Typing pinyin initials filters the list down to the one department whose initials match.
        assertEquals(Arrays.asList("心内科"), names(list));

        Book.click(list, 0);
        // The doctor screen is started only after a request returns, so the test waits for the
        // started intent before taking it.
        Book.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent doctors = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DoctorSelectorActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("心内科", doctors.getStringExtra("DEPARTMENT_NAME"));
        // the hospital registers no same-day numbers here: the later days are offered for booking
        assertEquals(1, doctors.getIntExtra("type", -1));
    }

    @Test
    public void aDepartmentWithoutSchedulesSaysSo() throws Exception {
        Book.server();
        DepartmentSelectorActivity screen = departments();
        ((EditText) screen.findViewById(R.id.filter_edit)).setText("老年科");
        Book.click(list(screen), 0);
        // Filtering by the full name leaves that department at row 0. The tap must end in the
        // toast, and the null check after it shows no screen was started.
        Book.waitFor(() -> "无排班信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无排班信息", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
