package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.DoctorSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.HospitalState;

/**
 * A department's doctors (Home -> 心内科): every date, one date of the date strip, "全部" again,
 * the general clinic's numbers and a doctor's card.
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorScheduleTest {

    private static List<String> doctors(ListView list) {
        List<String> names = new ArrayList<String>();
        // row 0 is the general clinic header, the last one the no-data footer
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            names.add(Book.text(Book.row(list, i), R.id.tv_doctor_name));
        }
        return names;
    }

    @Test
    public void doctorsAndSchedulesByDate() throws Exception {
        Book.server();
        DoctorSelectorActivity screen = Book.doctorsFromHome();
        ListView list = Book.list(screen);
        assertEquals(Arrays.asList("王建国", "陈敏"), doctors(list));
        assertEquals("有号", Book.text(screen, R.id.has_schedule));

        // the strip runs from today; in 4 days only 陈敏 sees patients
        final RecyclerView strip = (RecyclerView) screen.findViewById(R.id.calendar_view);
        Book.waitFor(() -> strip.getChildCount() > 4);
        strip.getChildAt(4).performClick();
        assertEquals(Arrays.asList("陈敏"), doctors(list));
        assertEquals(HospitalState.date(4).substring(8).replaceFirst("^0", ""),
                Book.text(strip.getChildAt(4), R.id.item_data_day_tv));

        screen.findViewById(R.id.calendar_all_tv).performClick();
        assertEquals(Arrays.asList("王建国", "陈敏"), doctors(list));

        Book.click(list, 1);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("王建国", Book.text(card.getWindow().getDecorView(), R.id.tv_detail_name));
        assertEquals("主任医师", Book.text(card.getWindow().getDecorView(), R.id.tv_detail_title));
    }
}
