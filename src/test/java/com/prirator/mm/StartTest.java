/*
 * Drives the launch sequence with Robolectric: each helper builds one screen, acts on it, asserts
 * that it finished and returns the intent it started, and open checks that the intent names the
 * expected screen before building it. The tests chain splash, intro and main tabs this way.
 * Whether the splash opens the intro or goes straight to the tabs depends on whether the intro was
 * completed earlier in the same test, since Robolectric resets the app's state between tests.
 */
package com.prirator.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.LoadingActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The app's start as the manifest joins it: splash, intro on the first run, then the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Runs the launcher's splash for its 3 s and returns the page it opened. */
    private static Intent splash() {
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        assertNotNull(((ImageView) loading.findViewById(R.id.loading_bg)).getDrawable());
        // The splash finishes on a timer, so advancing the paused main looper by its 3 s is what
        // makes it finish and start the next page.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(loading.isFinishing());
        return shadowOf(loading).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A failure here means the previous screen opened a different page than the test expected,
        // such as the intro on a second start.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Swipes the intro to its last page and taps "go"; returns the page it opened. */
    private static Intent intro(WelcomeActivity welcome) {
        TextView go = welcome.findViewById(R.id.welcome_goto_tv);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(View.GONE, go.getVisibility());
        // Index 2 is the last intro page, and moving there updates the title and shows the go
        // button.
        pager.setCurrentItem(2);
        assertEquals("查看检查，检验报告", ((TextView) welcome.findViewById(R.id.welcome_title_tv)).getText().toString());
        assertEquals(View.VISIBLE, go.getVisibility());
        go.performClick();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void freshInstallShowsSplashIntroThenTabs() {
        MainTabActivity main = open(MainTabActivity.class, intro(open(WelcomeActivity.class, splash())));
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_tab_viewpager)).getCurrentItem());
        assertTrue(main.findViewById(R.id.home_gv).isShown());
    }

    @Test
    public void secondStartSkipsIntro() {
        // Completing the intro once in this test is what lets the second splash skip it.
        intro(open(WelcomeActivity.class, splash()));
        open(MainTabActivity.class, splash());
    }

    @Test
    public void tabsSwitchBetweenHomeAndMine() {
        intro(open(WelcomeActivity.class, splash()));
        MainTabActivity main = open(MainTabActivity.class, splash());
        ViewPager pager = main.findViewById(R.id.main_tab_viewpager);
        TextView title = main.findViewById(R.id.act_main_title);

        main.findViewById(R.id.main_tab_mine).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的", title.getText().toString());
        // With nobody logged in, the Mine tab's header shows the not-logged-in text.
        assertEquals("未登录", ((TextView) main.findViewById(R.id.textView1)).getText().toString());

        main.findViewById(R.id.main_tab_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", title.getText().toString());
        assertTrue(main.findViewById(R.id.home_gv).isShown());
    }
}
