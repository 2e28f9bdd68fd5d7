package com.prirator.mm.eventdispatch.event;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.baidu.android.pushservice.PushManager;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.eventbus.event.Event;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Page helpers the screens share (share, maps, phone, push).
 */
public class PageEventModel extends Event {

	private static final String MAP_API = "http://api.map.baidu.com/";

	/**
	 * Shares a page through the share SDK: its title, text, link and picture.
	 */
	public void share(Activity activity, String imgUrl, String content, String title, String url) {
		new ShareAction(activity).withTitle(title).withText(content).withMedia(new UMImage(activity, imgUrl))
				.withTargetUrl(url).open();
	}

	/**
	 * Opens the map page (page, a web page screen) with the hospital marked; it answers requestCode.
	 */
	public void openHospitalMap(Activity activity, String latitude, String longitude, String name, String appName,
			Class<?> page, int requestCode) {
		openMap(activity, MAP_API + "marker?location=" + latitude + "," + longitude + "&title=" + encode(name)
				+ "&content=" + encode(name) + "&output=html&src=" + encode(appName), page, requestCode);
	}

	/**
	 * Opens the map page with the route from where the user is to the hospital.
	 */
	public void openRouteMap(Activity activity, String latitude, String longitude, String hosLatitude,
			String hosLongitude, String name, String appName, Class<?> page, int requestCode) {
		openMap(activity, getRouteUrl(latitude, longitude, hosLatitude, hosLongitude, name, appName), page, requestCode);
	}

	public String getRouteUrl(String latitude, String longitude, String hosLatitude, String hosLongitude, String name,
			String appName) {
		return MAP_API + "direction?origin=latlng:" + latitude + "," + longitude + "|name:" + encode("我的位置")
				+ "&destination=latlng:" + hosLatitude + "," + hosLongitude + "|name:" + encode(name)
				+ "&mode=driving&output=html&src=" + encode(appName);
	}

	private void openMap(Activity activity, String url, Class<?> page, int requestCode) {
		activity.startActivityForResult(new Intent(activity, page)
				.putExtra("APP_TITLE", activity.getString(R.string.app_title_map)).putExtra("HTML_URL", url), requestCode);
	}

	/**
	 * Opens the dialler with the number filled in.
	 */
	public void callPhone(Activity activity, String phone) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}

	/**
	 * Starts the push client (the user has push on).
	 */
	public void init() {
		PushManager.startWork(MmApplication.getInstance(), 0, JshtcmApp.APP_KEY);
	}

	public void enablePush() {
		init();
	}

	public void disablePush() {
		PushManager.stopWork(MmApplication.getInstance());
	}

	private static String encode(String text) {
		try {
			return URLEncoder.encode(text == null ? "" : text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
