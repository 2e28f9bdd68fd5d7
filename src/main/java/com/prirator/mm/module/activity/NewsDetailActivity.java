/*
 * Shows an article page from the HTML_URL extra in a WebView and links page script to native share
 * and refresh through a JavaScript interface. The share button runs getObjectForShare() in the
 * page. getShareData, callable from script, takes a JSON string and passes its fields with the
 * article URL to the PageEventModel fetched in initEvents. Load errors swap in a bundled error
 * page, and checkNetwork reloads the article once the network is back.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.handler.ActivityHandler;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BasicActivity implements ActivityHandler.MessageListener {
    /**
     * Article address from the intent. Shares and reloads use it rather than whatever page the
     * WebView currently shows.
     */
    private String url;
    private PageEventModel shareHelper;
    WebView webView;
    Handler mainHandler = new Handler();

    /**
     * ActivityHandler with this activity as its MessageListener; refresh posts to it.
     */
    private Handler refreshHandler = new ActivityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        initTitleWithDescp();
        parseIntent();
    }

    @Override
    protected void initTitleWithDescp() {
        super.initTitleWithDescp();
        titleName.setText("文章详情");
        descpButton.setVisibility(View.VISIBLE);
        descpButton.setImageDrawable(getResources().getDrawable(R.drawable.icon_share_btn));
        
        descpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求页面提供分享数据
                Log.d("aaa", "parseIntent:" + url);
                webView.loadUrl("javascript:getObjectForShare()");

            }
        });
        
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title's back button steps back through the page history first and closes the
                // screen only when there is no history left.
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
    }
 
    private void parseIntent() {
        if (getIntent().hasExtra("HTML_URL")) {
            url = getIntent().getStringExtra("HTML_URL");
        }
        initWebView();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.news_detail_web);
        // 启用 localStorage
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setDomStorageEnabled(true);
        // App cache limited to 1024 * 1024 * 4 = 4,194,304 bytes, stored in the app's cache
        // directory.
        webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 4);
        String appCacheDir = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCacheDir);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // The same object is exposed to script under two names, so either newsJsInterface or
        // Refresh reaches getShareData and refresh.
        webView.addJavascriptInterface(this, "newsJsInterface");
        webView.addJavascriptInterface(this, "Refresh");
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // checkNetwork recognises this address to know a reload is due.
                view.loadUrl("file:///android_asset/net_error.html");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When openedOutside reports true, the link counts as handled. Otherwise it loads
                // in this same WebView, and returning true keeps the default handling from also
                // running.
                if (NetErrorWebViewClient.openedOutside(view, url, NewsDetailActivity.this.url)) {
                    return true;
                }
                webView.loadUrl(url);
                return true;

            }

        });
    }

    @JavascriptInterface
    public void getShareData(String shareData) {
        Log.d("aaa", "getShareData:" + shareData);
        // Fields start empty, and a JSON error is only logged. Keys read before the failing one
        // keep their values and the share still goes out; for example, a missing imgSrc shares
        // title and content with an empty image.
        String title = "", content = "", imgSrc = "";
        JSONObject objReceive = null;
        try {
            objReceive = new JSONObject(shareData);
            title = objReceive.getString("title");
            content = objReceive.getString("content");
            imgSrc = objReceive.getString("imgSrc");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        shareHelper.share(this, imgSrc, content, title, url);
    }


    @Override
    public void checkNetwork(boolean showToast) {
        if (CommonUtils.isNetworkAvailable(this)) {
            // Reloads only while the error page is showing, so a working page is not reloaded on
            // every check.
            if (webView.getUrl() != null && webView.getUrl().equals("file:///android_asset/net_error.html")) {
                webView.loadUrl(url);

            }
        } else {
            if (showToast) {
                com.ab.c.h.a(this, getResources().getString(R.string.net_error_msg));

            }
        }
    }
    @JavascriptInterface
    public void refresh() {
        // Script calls arrive on a WebView thread, so the work is handed to refreshHandler as
        // message 3.
        refreshHandler.sendEmptyMessage(3);
    }
    @Override
    protected void initEvents() {
        super.initEvents();
        // shareHelper is set only here, and getShareData depends on it.
        shareHelper=(PageEventModel) getEvent(PageEventModel.class);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the share library finish its flow with the result of any screen it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
