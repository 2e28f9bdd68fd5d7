/*
 * Builds the feedback service URL for each request type by appending the method name and a
 * timestamp query parameter to one fixed base.
 */
package com.baidu.android.feedback.request;

/**
 * URLs of the feedback service, one per request type.
 */
class UrlBuilder {

	private static final String BASE_URL = "http://feedback.service.example/feedback/";

	static String getListUrl(long timestamp) {
		return build("list", timestamp);
	}

	static String getMessageUrl(long timestamp) {
		return build("message", timestamp);
	}

	static String getRegisterUrl(long timestamp) {
		return build("register", timestamp);
	}

	/**
	 * For example, getListUrl(42) yields the base followed by list?timestamp=42.
	 */
	private static String build(String method, long timestamp) {
		return BASE_URL + method + "?timestamp=" + timestamp;
	}
}
