package com.prirator.mm.module.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps a page's links to its own site in its WebView and opens links to other sites outside the
 * app, away from the page's script bridges; a page that fails to load gives way to the network error
 * page, which the screen's refresh reloads from. Serves the about, banner, health tips and report
 * pages.
 */
class NetErrorWebViewClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (openedOutside(view, url, String.valueOf(view.getUrl()))) {
            return true;
        }
        view.loadUrl(url);
        return true;
    }

    /**
     * A link to another site than pageUrl's opens outside the app, away from the page's script
     * bridges; returns whether it did.
     */
    static boolean openedOutside(WebView view, String url, String pageUrl) {
        if (TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            return false;
        }
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        view.loadUrl("file:///android_asset/net_error.html");
    }
}
