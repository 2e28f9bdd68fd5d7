/*
 * Builds and dispatches feedback HTTP requests. fetchList, registerDevice and sendMessage check
 * that a context is present and that the network is up, then start a RequestTask with a numeric
 * request type on a new thread. That task calls back into addListParams, addMessageParams or
 * addDeviceParams to fill the POST form, each of which begins with addCommonParams, and it asks
 * isCmwapNetwork whether to use a proxy. initialize must run before any request; otherwise
 * addCommonParams adds cuid and apikey with null values. When the network is down, the callback
 * gets -1 with a null body and no thread starts.
 */
package com.baidu.android.feedback.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.android.common.security.MD5Util;
import com.baidu.android.common.util.CommonParam;
import com.baidu.android.feedback.util.DeviceInfo;
import com.baidu.android.feedback.util.Logger;
import com.baidu.android.feedback.util.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * getInstance keeps one shared instance, but the constructor is also public, so other instances
 * can exist, each with its own apiKey and all sharing one cuid.
 */
public class RequestManager {

	protected static final String TAG = RequestManager.class.getSimpleName();

	/**
	 * Created lazily on the first getInstance call; later calls ignore their context argument and
	 * return this same object.
	 */
	private static RequestManager instance;

	private Context context;
	/**
	 * Static, so the value from the most recent initialize on any instance is the one every
	 * instance sends.
	 */
	private static String cuid;
	/**
	 * Stays null until initialize assigns it.
	 */
	private String apiKey;

	public RequestManager(Context cxt) {
		this.context = cxt;
	}

	/**
	 * synchronized so two threads calling it first at the same time cannot build two instances;
	 * the context from the first call is the one kept.
	 */
	public static synchronized RequestManager getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}

	/**
	 * Checks only the context, not whether initialize has set cuid and apiKey; a null context from
	 * the first getInstance call makes every public request method throw.
	 */
	private void checkInitialized() {
		if (context == null) {
			throw new IllegalArgumentException("RequestManager not Initialization!!!");
		}
	}

	/**
	 * Starts a request that needs no content and no paging; RequestTask ignores the -1 beginId and
	 * limit and the false toBefore for the message and device types.
	 */
	private void sendTypedRequest(int requestType, RequestCallback callback) {
		startRequestThread(requestType, "", -1, false, -1, callback);
	}

	private void sendContentRequest(int requestType, String content, RequestCallback callback) {
		startRequestThread(requestType, content, -1, false, -1, callback);
	}

	/**
	 * Each call spawns a new thread, so the callback runs on that background thread rather than on
	 * the caller's thread.
	 */
	private void startRequestThread(int requestType, String content, int beginId, boolean toBefore, int limit,
			RequestCallback callback) {
		new Thread(new RequestTask(this, requestType, beginId, toBefore, limit, content, callback)).start();
	}

	/**
	 * Form for request type 2: the common fields come first, then build and app details, and each
	 * user field is added only when UserInfo returns a non-empty value, so a blank name or contact
	 * is left out rather than sent empty.
	 */
	void addDeviceParams(List<NameValuePair> params, long timestamp) {
		addCommonParams(params, timestamp);
		params.add(new BasicNameValuePair("device_name", android.os.Build.MANUFACTURER));
		params.add(new BasicNameValuePair("device_version", android.os.Build.MODEL));
		params.add(new BasicNameValuePair("os_version", android.os.Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("app_version", DeviceInfo.getAppVersion(context)));
		params.add(new BasicNameValuePair("resolution_ratio", DeviceInfo.getResolution(context)));
		// collect info
		String userName = UserInfo.getUserName(context);
		if (!TextUtils.isEmpty(userName)) {
			params.add(new BasicNameValuePair("user_name", userName));
		}
		String userContact = UserInfo.getUserContact(context);
		if (!TextUtils.isEmpty(userContact)) {
			params.add(new BasicNameValuePair("user_contact", userContact));
		}
		String userId = UserInfo.getUserId(context);
		if (!TextUtils.isEmpty(userId)) {
			params.add(new BasicNameValuePair("userid", userId));
		}
		String channelId = UserInfo.getChannelId(context);
		if (!TextUtils.isEmpty(channelId) ) {
			params.add(new BasicNameValuePair("channelid", channelId));
		}
		
		Logger.debug(TAG, "Register device:  device=" + android.os.Build.MANUFACTURER + " model=" + android.os.Build.MODEL
				+ " os_version=" + android.os.Build.VERSION.RELEASE + " app_version=" + DeviceInfo.getAppVersion(context)
				+ " resolution=" + DeviceInfo.getResolution(context) + " user_name=" + userName + " user_contact=" + userContact
				+ " userId=" + userId + " channelId=" + channelId);
	}

	/**
	 * Form for request type 1; for example beginId 20, toBefore true and limit 10 add begin_id=20,
	 * to_before=1 and limit=10 as strings.
	 */
	final void addListParams(List<NameValuePair> params, long timestamp, long beginId, boolean toBefore, int limit) {
		addCommonParams(params, timestamp);
		params.add(new BasicNameValuePair("begin_id", "" + beginId));
		params.add(new BasicNameValuePair("to_before", toBefore ? "1" : "0"));
		params.add(new BasicNameValuePair("limit", "" + limit));
	}

	/**
	 * Form for request type 0; content is added as given, so an empty string still produces an
	 * msg_content field.
	 */
	void addMessageParams(List<NameValuePair> params, long timestamp, String content) {
		addCommonParams(params, timestamp);
		params.add(new BasicNameValuePair("msg_content", content));
	}

	/**
	 * getActiveNetworkInfo returns null when no network is active, and that case passes null on to
	 * the caller.
	 */
	private String getNetworkExtraInfo(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
		return activeInfo != null ? activeInfo.getExtraInfo() : null;
	}

	/**
	 * Fields shared by all three request types. expires is the timestamp plus 600 in whatever unit
	 * the caller uses; RequestTask passes System.currentTimeMillis, so a timestamp of 1000 gives
	 * expires 1600.
	 */
	private void addCommonParams(List<NameValuePair> params, long timestamp) {
		params.add(new BasicNameValuePair("timestamp", "" + timestamp));
		params.add(new BasicNameValuePair("expires", "" + (600 + timestamp)));
		params.add(new BasicNameValuePair("cuid", cuid));
		params.add(new BasicNameValuePair("apikey", this.apiKey));
		params.add(new BasicNameValuePair("device_type", "3"));
		params.add(new BasicNameValuePair("v", "1"));
		// If UTF-8 were reported as unsupported, only the vcode field would be missing and the
		// other fields would still be sent.
		try {
			// vcode is the MD5 of the url-encoded timestamp with a fixed suffix
			String _key = timestamp + "bccs";
			String _vcode = URLEncoder.encode(_key, "UTF-8");
			// Digits and ASCII letters pass through URLEncoder unchanged, so for a timestamp of
			// 1000 the hashed text is 1000 followed by the suffix.
			String vcode = MD5Util.toMd5(_vcode.getBytes(), false);
			params.add(new BasicNameValuePair("vcode", vcode));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the active network's extra info equals cmwap exactly, case included; no
	 * active network, or any other value, gives false.
	 */
	final boolean isCmwapNetwork() {
		String extraInfo = getNetworkExtraInfo(context);
		return extraInfo != null && extraInfo.equals("cmwap") ? true : false;
	}

	/**
	 * Paged list request, type 1. When offline, the callback gets -1 right away on the caller's
	 * thread; with a null callback the call then does nothing.
	 */
	public void fetchList(int beginId, boolean toBefore, int limit, RequestCallback callback) {
		checkInitialized();
		if (DeviceInfo.isNetworkAvailable(context)) {
			startRequestThread(1, "", beginId, toBefore, limit, callback);
		} else if (callback != null) {
			callback.onResult(-1, null);
		}
	}

	/**
	 * Same offline handling as fetchList; sends request type 2.
	 */
	public void registerDevice(RequestCallback callback) {
		checkInitialized();
		if (DeviceInfo.isNetworkAvailable(context)) {
			sendTypedRequest(2, callback);
		} else if (callback != null) {
			callback.onResult(-1, null);
		}
	}

	/**
	 * Must run before the request methods so that addCommonParams has a cuid and an apiKey. It
	 * does not call checkInitialized itself.
	 */
	public void initialize(String apiKey) {
		cuid = CommonParam.getCUID(context);
		this.apiKey = apiKey;
		Logger.debug(TAG, "Feedback initial: cuid=" + cuid + " apikey=" + this.apiKey);
	}

	/**
	 * Request type 0, with the same offline handling as the other public request methods.
	 */
	public void sendMessage(String content, RequestCallback callback) {
		checkInitialized();
		if (DeviceInfo.isNetworkAvailable(context)) {
			sendContentRequest(0, content, callback);
		} else if (callback != null) {
			callback.onResult(-1, null);
		}
	}

}
