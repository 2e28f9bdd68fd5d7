/*
 * Robolectric tests for the home screens and the routes between them. InvisibleActivity redirects
 * a launcher start to HomeActivity2, and each cell of its grid opens a screen. The last page of
 * the guide pager opens HomeActivity. The hospital summary dials a number and opens navigation.
 * Two back presses on the home screen exit through InvisibleActivity. Each test reads intents from
 * the application's started-activity queue through nextStarted and builds the next activity from
 * the intent it got, so starts must be consumed in the order they happened.
 */
package com.prirator.jshtcm.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.home.activity.HomeActivity;
import com.prirator.jshtcm.app.home.activity.HomeActivity2;
import com.prirator.jshtcm.app.home.activity.HospitalNavigationActivity;
import com.prirator.jshtcm.app.home.activity.HospitalSummaryActivity;
import com.prirator.jshtcm.app.loading.activity.GuideActivity;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.reservation.activity.SelectDepartmentActivity;
import com.prirator.thirdparty.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JshtcmHomeTest {

    /**
     * Takes the oldest not-yet-read intent started anywhere in the application, or null when none
     * is left. Each call consumes one entry, so a start that goes unread is returned to the next
     * caller instead.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void invisibleActivityOpensHomeWhoseGridOpensEachScreen() {
        // Logged out, the queue-query cell must show the login dialog instead of opening its
        // screen.
        Account.current.logout();
        // ACTION_MAIN starts it the way the launcher does, and setup runs it through resume so its
        // redirect to the home screen is recorded.
        Robolectric.buildActivity(InvisibleActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        Intent home = nextStarted();
        assertEquals(HomeActivity2.class.getName(), home.getComponent().getClassName());

        HomeActivity2 activity = Robolectric.buildActivity(HomeActivity2.class, home).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_part2);
        // Entries follow grid positions. The null at position 3 marks the cell that, for a
        // logged-out user, stays on the home screen and shows the login dialog.
        Class<?>[] targets = {SelectDepartmentActivity.class, HospitalSummaryActivity.class, MemberCenterActivity.class,
                null, CaptureActivity.class, HospitalNavigationActivity.class};
        // Matching counts mean every cell is clicked and the array indexes line up with adapter
        // positions.
        assertEquals(targets.length, grid.getAdapter().getCount());
        for (int i = 0; i < targets.length; i++) {
            // The click needs a row view, so the adapter makes one. Position and id are both
            // passed as the index.
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            if (targets[i] == null) {
                // 排队查询 asks a logged-out user to log in first
                assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);
                // Nothing may be started here, otherwise the later cells would read this cell's
                // intent.
                assertNull(nextStarted());
            } else {
                // Each cell must start exactly one activity. A second start would be read by the
                // next iteration and fail its check.
                assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
            }
        }
    }

    @Test
    public void olderHomeAndGuideOpen() {
        Account.current.logout();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewPager);
        // Jumps without animation to the last guide page, the one expected to show the enter
        // button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        // Running posted work lets the pager create and lay out the page views before they are
        // searched.
        ShadowLooper.idleMainLooper();
        View enter = null;
        // The pager keeps several pages as children, each with an enter button, so the loop keeps
        // the last one that is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_guide_enter);
            if (button.getVisibility() == View.VISIBLE) {
                enter = button;
            }
        }
        enter.performClick();
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Entering must close the guide as well as start the home screen.
        assertTrue(guide.isFinishing());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.home_banner_view)).getAdapter().getCount());
        // Logged out, the home screen's visit area shows the login_failure text.
        assertEquals(activity.getString(R.string.login_failure),
                ((TextView) activity.findViewById(R.id.tv_home_visit_error)).getText().toString());
    }

    @Test
    public void hospitalSummaryCallsAndOpensNavigation() {
        HospitalSummaryActivity summary = Robolectric.buildActivity(HospitalSummaryActivity.class).setup().get();
        // The summary resource holds HTML, so comparing with its Html.fromHtml text checks that
        // the view shows the rendered text and not the markup.
        assertEquals(Html.fromHtml(summary.getString(R.string.hospital_summary)).toString(),
                ((TextView) summary.findViewById(R.id.tv_hospital_summary)).getText().toString());

        summary.findViewById(R.id.ll_hospital_phone).performClick();
        Intent call = nextStarted();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-1234567", call.getDataString());

        summary.findViewById(R.id.ll_hospital_location).performClick();
        Intent navigation = nextStarted();
        assertEquals(HospitalNavigationActivity.class.getName(), navigation.getComponent().getClassName());
        HospitalNavigationActivity nav = Robolectric.buildActivity(HospitalNavigationActivity.class, navigation).setup().get();
        assertEquals(nav.getString(R.string.hospital_location), ((TextView) nav.findViewById(R.id.tv_title_name)).getText().toString());
        // The title bar's back button must finish the navigation screen.
        nav.findViewById(R.id.btn_title_back).performClick();
        assertTrue(nav.isFinishing());
    }

    @Test
    public void twoBackPressesExitThroughInvisibleActivity() {
        // The controller is kept so that a new intent can be delivered to this same root later.
        ActivityController<InvisibleActivity> root = Robolectric.buildActivity(InvisibleActivity.class).setup();
        // The root's redirect is the next started intent, so the home screen is built from it.
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class, nextStarted()).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The first press only warns with a toast, and the home screen stays open.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // The second press starts InvisibleActivity and finishes the home screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Intent exit = nextStarted();
        assertEquals(InvisibleActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());
        // The exit intent reaches the existing root through onNewIntent, and the root then
        // finishes.
        root.newIntent(exit);
        assertTrue(root.get().isFinishing());
    }
}
