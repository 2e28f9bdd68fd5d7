package com.prirator.mm.module.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a page's links in its WebView; a page that fails to load gives way to the network error
 * page, which the screen's refresh reloads from. Serves the about, banner, health tips and report
 * pages.
 */
class NetErrorWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl("file:///android_asset/net_error.html");
    }
}
