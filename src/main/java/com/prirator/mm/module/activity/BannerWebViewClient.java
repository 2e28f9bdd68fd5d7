package com.prirator.mm.module.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the banner page's links in its WebView; a page that fails to load gives way to the network
 * error page, which the screen's refresh reloads from.
 */
class BannerWebViewClient extends WebViewClient {

    private final BannerActivity activity;

    BannerWebViewClient(BannerActivity activity) {
        this.activity = activity;
    }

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
