/*
 * Checks the hospital introduction screen and a department's introduction against the server,
 * which each test starts and stop() stops. The hospital test runs the AppSettings sync by hand
 * into the app's DbEvent store. It waits until the screen shows a phone number and the stored
 * hospital has a latitude, then checks the dial intent. It then feeds a location fix to the app's
 * location event to get the map route. The department test opens its screen through the static
 * start method and reads the introduction once it has loaded.
 */
package com.prirator.mm.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.eventdispatch.EventBuilderFactory;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.impl.DefaultLocationEvent;
import com.prirator.mm.module.activity.AboutDepartmentActivity;
import com.prirator.mm.module.activity.HosDetialActivity;
import com.prirator.mm.module.activity.HtmlLoadActivity;
import com.prirator.mm.net.AppSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HospitalServer;

/**
 * The hospital's introduction, with its phone to call and the route to it on the map; a
 * department's introduction.
 */
@RunWith(RobolectricTestRunner.class)
public class HospitalInfoTest {

    private HospitalServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void hospitalIntroductionCallAndRoute() throws Exception {
        // Unlike the booking tests, this starts the server directly and does not reset the saved
        // session.
        server = HospitalServer.start().useAsProxy();
        HosDetialActivity hospital = Robolectric.buildActivity(HosDetialActivity.class, new Intent()).setup().get();
        // the start-up sync of the splash stores the hospital's data
        DbEvent store = (DbEvent) EventBuilderFactory.create(MmApplication.getInstance()).getEvent(DbEvent.class);
        // Runs the sync for hospital 13102 into the same store that the wait below reads.
        new AppSettings(hospital, hospital.eventDispatcher, store, hospital.eventModel, "13102").execute();
        TextView phone = (TextView) hospital.findViewById(R.id.hos_phone_text);
        // Waits for both the phone text and the stored latitude, so the call and route checks
        // never run against empty data.
        Info.waitFor(() -> phone.length() > 0 && store.getHospital("13102").getLatitude().length() > 0);
        assertEquals("汉中路155号", ((TextView) hospital.findViewById(R.id.hos_address_text)).getText().toString());
        assertTrue(((TextView) hospital.findViewById(R.id.tv_hospital_summary_tx)).getText().toString().contains("中医院"));

        hospital.findViewById(R.id.hos_phone_rl).performClick();
        // The phone row starts a dial intent with a tel: URI; nothing is called directly.
        Intent call = shadowOf(hospital).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:400-1234567", call.getDataString());

        hospital.findViewById(R.id.hos_address_rl).performClick();
        BDLocation here = new BDLocation(); // the fix the positioning reports
        here.setLatitude(32.05);
        here.setLongitude(118.79);
        ((DefaultLocationEvent) EventBuilderFactory.create(MmApplication.getInstance())
                .getEvent(LocationEvent.class)).onReceiveLocation(here);
        // The map screen is started only after the location fix arrives, so the test waits for it.
        Info.waitFor(() -> shadowOf(hospital).peekNextStartedActivity() != null);
        HtmlLoadActivity map = Robolectric.buildActivity(HtmlLoadActivity.class,
                shadowOf(hospital).getNextStartedActivity()).setup().get();
        assertEquals("医院导航", ((TextView) map.findViewById(R.id.tv_title_name)).getText().toString());
        String route = shadowOf((WebView) map.findViewById(R.id.wvHtml)).getLastLoadedUrl();
        // The route URL must carry the reported fix as origin and the hospital's coordinates as
        // destination.
        assertTrue(route, route.contains("direction?origin=latlng:32.05,118.79") && route.contains("destination=latlng:32.0430,118.7800"));
    }

    @Test
    public void departmentIntroduction() throws Exception {
        server = HospitalServer.start().useAsProxy();
        Dep dep = new Dep();
        dep.setDepartmentId("6001");
        dep.setDepartmentName("心内科");
        // Started from the application with a department that has only an id and a name set; the
        // screen shows that name and loads the introduction itself.
        AboutDepartmentActivity.start(MmApplication.getInstance(), dep);
        AboutDepartmentActivity about = Info.next(AboutDepartmentActivity.class);
        TextView intro = (TextView) about.findViewById(R.id.textView2);
        // The introduction arrives after a request, so the test waits for text before reading it.
        Info.waitFor(() -> intro.length() > 0);
        assertEquals("心内科", ((TextView) about.findViewById(R.id.textView1)).getText().toString());
        assertTrue(intro.getText().toString().startsWith("心内科擅长冠心病"));
    }
}
