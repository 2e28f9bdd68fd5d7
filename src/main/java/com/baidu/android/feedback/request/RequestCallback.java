package com.baidu.android.feedback.request;

/**
 * Result of a feedback request: code 0 with the response body, or -1 on failure.
 */
public interface RequestCallback {

	void onResult(int code, String result);
}
