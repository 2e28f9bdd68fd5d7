/*
 * Extends the base application with location and map setup: after the base startup it builds a
 * DefaultLocationEvent, gets a LocationClient from it and hands the client back for setup, then
 * initializes the Baidu map SDK and the feedback SDK.
 */
package com.prirator.mm;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.prirator.mm.eventdispatch.impl.DefaultLocationEvent;
import com.prirator.mm.eventdispatch.event.LocationEvent;

public class SzApplication extends MmApplication {

    public LocationEvent eventDispatcher;
    public LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();

        eventDispatcher = new DefaultLocationEvent(this);
        locationClient = eventDispatcher.createLocationClient();
        eventDispatcher.setupLocationClient(locationClient);

        // 初始化百度地图SDK
        SDKInitializer.initialize(getApplicationContext());

        FeedbackAPI.init(this, "YOUR_FEEDBACK_APP_KEY");

    }
}
