/*
 * These tests check the home tab's department grid against the server replacement. home() builds
 * the main tab activity and polls until the grid has the given number of cells. The first test
 * computes the expected names from the server state: for each code in home_dep_list, the name of
 * each department with a room of that code, in code order, followed by 更多. The second stops the
 * server before the screen loads and expects the network tip.
 */
package com.prirator.mm.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.module.activity.DepartmentSelectorActivity;
import com.prirator.mm.module.activity.DoctorSelectorActivity;
import com.prirator.mm.module.activity.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import server.HospitalServer;
import server.HospitalState;

/**
 * The home tab's featured departments come from the server replacement (product setting
 * home_dep_list, then the department list); with the server gone the tab shows the network tip.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeDepartmentsTest {

    private static View home(int waitForGridCount) throws InterruptedException {
        View root = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
        GridView grid = (GridView) root.findViewById(R.id.home_gv);
        // At most 300 rounds of 10 ms, about 3 seconds: the sleep lets the network answer arrive,
        // and idling the main looper runs what it posted.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getCount() < waitForGridCount); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return root;
    }

    private static Intent clicked(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The application's shadow records the start, so the intent is read there rather than from
        // a held activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheFeaturedDepartmentsThenMore() throws Exception {
        HospitalServer server = HospitalServer.start().useAsProxy();
        List<String> expected = new ArrayList<String>();
        String[] codes = server.state().productParams.get("home_dep_list").split(",");
        for (String code : codes) {
            for (HospitalState.Department d : server.state().departments) {
                for (HospitalState.Room room : d.rooms) {
                    // A department is added once for each matching room, so the expected list
                    // follows the codes in order.
                    if (room.code.equals(code)) expected.add(d.name);
                }
            }
        }
        expected.add("更多");

        GridView grid = (GridView) home(expected.size()).findViewById(R.id.home_gv);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            shown.add(((TextView) cell.findViewById(R.id.department_name_tv)).getText().toString());
        }
        assertEquals(expected, shown);

        Intent doctors = clicked(grid, 0);
        assertEquals(DoctorSelectorActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals(codes[0], doctors.getStringExtra("DEPARTMENT_ID"));
        // Position codes.length is the 更多 cell after the featured ones, assuming each code matched
        // exactly one room; with 4 codes the cells are 0 to 3 and 更多 is 4.
        assertEquals(DepartmentSelectorActivity.class.getName(), clicked(grid, codes.length).getComponent().getClassName());
        server.stop();
    }

    @Test
    public void withTheServerStoppedTheNetworkTipShows() throws Exception {
        HospitalServer.start().useAsProxy().stop();
        // No grid can reach Integer.MAX_VALUE cells, so home() always runs its full 300 rounds,
        // giving the failed request time to show the tip.
        View root = home(Integer.MAX_VALUE);
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_no_data).getVisibility());
        assertEquals(ErrorTips.instance(ErrorTips.Type.NET_ERROR).getErrorTipTitle(), ((TextView) root.findViewById(R.id.no_data_error_tip_title)).getText().toString());
    }
}
