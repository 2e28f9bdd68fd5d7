/*
 * Drives the two date pickers of the booking flow on Robolectric and checks the date string each
 * hands back under INTENT_DATE in its result intent. The first test needs the server from
 * Book.server(), so the department's clinic dates load from fresh state. The second test builds
 * the wheel screen from an intent alone. It swipes the day wheel by one item with raw touch events
 * and then confirms with the back button.
 */
package com.prirator.mm.booking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.DateChooseActivity;
import com.prirator.mm.module.activity.DateSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import server.HospitalState;

/**
 * Picking a clinic date: from the department's clinic dates (DateSelectorActivity, answered with
 * result 111), or on the date wheels (DateChooseActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicDatePickTest {

    @Test
    public void aClinicDateOfTheDepartmentComesBack() throws Exception {
        // Stops any running server and resets the saved session before the screen is built, so the
        // date request hits fresh state.
        Book.server();
        Intent intent = new Intent().putExtra("HOSPITAL_CODE", "13102").putExtra("DEPARTMENT_ID", "6002");
        Activity screen = Robolectric.buildActivity(DateSelectorActivity.class, intent).setup().get();
        final ListView dates = (ListView) screen.findViewById(R.id.lv_data_select);
        // Waits until more than the first rows are present, so the count below sees the whole
        // loaded list.
        Book.waitFor(() -> dates.getAdapter() != null && dates.getAdapter().getCount() > 2);
        // 全部时间, then 呼吸科's two clinic days (and the list's no-data footer)
        assertEquals(4, dates.getAdapter().getCount());
        assertEquals("全部时间", Book.text(Book.row(dates, 0), R.id.tv_date));
        // Row 0 is 全部时间, so position 2 is the second clinic day; the assertions below expect
        // result 111 and HospitalState.date(2).
        Book.click(dates, 2);
        assertEquals(111, shadowOf(screen).getResultCode());
        assertEquals(HospitalState.date(2), shadowOf(screen).getResultIntent().getStringExtra("INTENT_DATE"));
    }

    @Test
    public void theWheelsGiveTheDateBack() throws Exception {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Intent intent = new Intent().putExtra("INTENT_DATE", year + "-03-10 星期一 下午");
        Activity screen = Robolectric.buildActivity(DateChooseActivity.class, intent).setup().get();
        View day = screen.findViewById(R.id.pv_day);
        // One wheel item is taken as 36 dp, converted to pixels by the screen density; at density
        // 1.5 that is 54 px.
        float item = 36 * day.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        // Dragging up by one item moves the day wheel from the 10th given in the intent to the
        // 11th, which the assertion below expects.
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 100 - item, 0));
        day.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 100 - item, 0));
        screen.findViewById(R.id.back_bt).performClick();

        Calendar eleventh = Calendar.getInstance();
        eleventh.set(year, Calendar.MARCH, 11);
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes
        // this array; the weekday depends on the current year, so it is computed rather than
        // written out.
        String week = new String[] {"星期天", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"}[eleventh.get(Calendar.DAY_OF_WEEK) - 1];
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(year + "-03-11 " + week + " 下午", shadowOf(screen).getResultIntent().getStringExtra("INTENT_DATE"));
    }
}
