/*
 * Performs one feedback HTTP request on a background thread. run picks a form builder and URL by
 * requestType, posts the form as UTF-8 url-encoded data, and reports to the callback: code 0 with
 * the body on HTTP 200, or -1 on any other status or caught failure. The callback is invoked on
 * this worker thread, and each run creates its own HttpClient and shuts it down at the end.
 */
package com.baidu.android.feedback.request;

import com.baidu.android.feedback.util.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Holds the arguments from RequestManager.startRequestThread; beginId, toBefore and limit matter
 * only for type 1, and content only for type 0.
 */
class RequestTask implements Runnable {

	final RequestManager manager;
	final int requestType;
	final String content;
	final int beginId;
	final boolean toBefore;
	final int limit;
	final RequestCallback callback;

	RequestTask(RequestManager manager, int requestType, int beginId, boolean toBefore, int limit, String content,
			RequestCallback callback) {
		this.manager = manager;
		this.requestType = requestType;
		this.beginId = beginId;
		this.toBefore = toBefore;
		this.limit = limit;
		this.content = content;
		this.callback = callback;
	}

	@Override
	public void run() {
		HttpClient client = new DefaultHttpClient();
		try {
			String url = "";
			// One timestamp feeds both the form fields and the URL builder, so the two always
			// agree.
			final long timestamp = System.currentTimeMillis();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// request types: 1 fetch list, 0 send message, 2 register device
			if (requestType == 1) {
				manager.addListParams(params, timestamp, beginId, toBefore, limit);
				url = UrlBuilder.getListUrl(timestamp);
			} else if (requestType == 0) {
				manager.addMessageParams(params, timestamp, content);
				url = UrlBuilder.getMessageUrl(timestamp);
			} else if (requestType == 2) {
				manager.addDeviceParams(params, timestamp);
				url = UrlBuilder.getRegisterUrl(timestamp);
			}

			// A requestType other than 0, 1 or 2 leaves both url and params empty.
			HttpPost request = new HttpPost(url);

			// cmwap connections go through the carrier proxy
			if (manager.isCmwapNetwork()) {
				HttpHost proxy = new HttpHost("10.0.0.172", 80);
				// The proxy is set only on this run's own client, so it does not carry over to
				// other requests.
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}

			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
			HttpResponse response = client.execute(request);
			String result = "";
			// Only an exact 200 counts as success; any other status, including other 2xx codes,
			// reports -1 with an empty string.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(response.getEntity());
				if (callback != null) {
					callback.onResult(0, result);
				}
			} else {
				if (callback != null) {
					callback.onResult(-1, "");
				}
				Logger.error(RequestManager.TAG, "request error status:" + response.getStatusLine());
			}
			Logger.debug(RequestManager.TAG, "request response result:" + result);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(-1, "");
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(-1, "");
			}
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onResult(-1, "");
			}
		} finally {
			// Runs on every path, so the connection manager is shut down even after a failure.
			client.getConnectionManager().shutdown();
		}
	}
}
