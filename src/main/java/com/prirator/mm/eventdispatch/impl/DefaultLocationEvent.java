/*
 * Gets one location fix per request from the Baidu location client and posts it to the event
 * handlers under the token that request gave. setupLocationClient must run before sendEvent. It
 * keeps the client, turns on GPS with bd09ll coordinates and registers this object as the
 * listener. sendEvent starts the client if it is stopped and asks for a fix, and onReceiveLocation
 * stops the client and posts the fix.
 */
package com.prirator.mm.eventdispatch.impl;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.eventdispatch.event.LocationEvent;

/**
 * Location through the Baidu client: each fix is handed to the handlers under the token of the
 * request that asked for it.
 */
public class DefaultLocationEvent extends LocationEvent implements BDLocationListener {

	private final Context context;
	private LocationClient locationClient;
	private int token;

	public DefaultLocationEvent(Context context) {
		this.context = context;
	}

	@Override
	public LocationClient createLocationClient() {
		return new LocationClient(context);
	}

	@Override
	public void setupLocationClient(LocationClient locationClient) {
		this.locationClient = locationClient;
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
	}

	@Override
	public void sendEvent(int token) {
		this.token = token;
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		locationClient.requestLocation();
	}

	/**
	 * The default request answers under token 11.
	 */
	@Override
	public void sendDefaultEvent() {
		sendEvent(ComConstant.ELEVEN);
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Stopping after each fix keeps the client to one answer per request; the next sendEvent
		// starts it again.
		locationClient.stop();
		post(token, location);
	}
}
