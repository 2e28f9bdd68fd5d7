/*
 * Opens the Mine tab of MainTabActivity with the user logged in, clicks its menu items in order
 * and matches each started intent against the expected screen class. Two of those intents are then
 * built into their activities to check the agreement page and the version text. The feedback item
 * is checked only through the extra string it passes to the screen it starts.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.activity.AboutUsActivity;
import com.prirator.mm.module.activity.BespeakActivity;
import com.prirator.mm.module.activity.CommUsedPatientActivity;
import com.prirator.mm.module.activity.MainTabActivity;
import com.prirator.mm.module.activity.PayQueryCostActivity;
import com.prirator.mm.module.activity.ProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.HospitalServer;

/**
 * The Mine tab's menu: each item opens its screen; the agreement and about pages show; feedback
 * opens the feedback screen with the user's phone, name and ID.
 */
@RunWith(RobolectricTestRunner.class)
public class MineMenuTest {

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        server = Info.loggedIn();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.main_tab_mine).performClick();
        // items and screens are parallel arrays: the item at index i must open the class at index
        // i, so the two have to be changed together.
        int[] items = {R.id.textView4, R.id.textView10, R.id.textView11, R.id.textView5, R.id.textView6};
        Class<?>[] screens = {CommUsedPatientActivity.class, PayQueryCostActivity.class, BespeakActivity.class,
                ProtocolActivity.class, AboutUsActivity.class};
        // The intents are kept so that the agreement and about screens can be built from exactly
        // what the menu sent, at indexes 3 and 4.
        Intent[] started = new Intent[items.length];
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            started[i] = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
        }
        ProtocolActivity agreement = Robolectric.buildActivity(ProtocolActivity.class, started[3]).setup().get();
        assertEquals("file:///android_asset/agreement.html",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started[4]).setup().get();
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // The feedback click depends on the camera and storage permissions, so both are granted
        // before it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.textView7).performClick();
        // The feedback screen is started through the application rather than the activity, so its
        // intent is read from the application's shadow.
        Intent feedback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String info = feedback.getStringExtra("ext_info");
        // The info string itself is the failure message, so a failing check shows what was
        // actually passed.
        assertTrue(info, info.contains("13800000001") && info.contains("张三") && info.contains(Info.ID));
    }
}
