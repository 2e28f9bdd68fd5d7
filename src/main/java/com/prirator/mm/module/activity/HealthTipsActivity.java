/*
 * Shows the health tips screen. On creation it sets up the title bar and sends a user message
 * request for page 1, whose reply goes to HealthTipsReceiver. It then loads the configured tips
 * URL into a ProgressWebView, or a bundled no-data page when that URL is empty. On every resume it
 * calls checkNetwork(false), which reloads the saved url only when the view is showing the
 * network-error asset. Page script can call refresh() through the "Refresh" bridge, which sends
 * message 3 to an ActivityHandler that reports back to this activity, and finish always returns
 * RESULT_OK.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.handler.ActivityHandler;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.ProgressWebView;
import com.prirator.mm.config.ProductInfo;
import com.prirator.mm.entity.receiver.UserMsgInfoReceiver;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;

/**
 * 功能描述：健康小贴士页面
 */
public class HealthTipsActivity extends BasicActivity implements ActivityHandler.MessageListener
{

    private ProgressWebView webView;

    /**
     * The address actually loaded, kept so checkNetwork can reload it after a network error; it
     * stays empty until initWebView sets it.
     */
    String              url   = "";

    // 用作刷新
    private Handler     handler4 = new ActivityHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_tips);
        initTitleOnly();
        backButton.setOnClickListener(new HealthTipsBackListener(this));
        titleName.setText("健康小贴士");
        
        loadTips(1);
        
        initWebView(getIntent());
    }


    /**
     * The user ID and session come from eventModel, pageNum is passed through, and the other
     * filters are blank except "3". The reply is parsed as UserMsgInfoReceiver and handed to a
     * HealthTipsReceiver bound to this activity.
     */
    private void loadTips(int pageNum)
    {
        // 加载小贴士数据
        eventDispatcher.sendRequest(new RequestBuilder().getUserMsgParams(eventModel.getUser().getIdNo(), "", "", pageNum, "", "3", eventModel.getUser().getSessionId()),
            UserMsgInfoReceiver.class, new HealthTipsReceiver(this));
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Passes false, so resuming never shows an alert; it only recovers a page stuck on the
        // error asset.
        this.checkNetwork(false);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Intent intent)
    {
        webView = (ProgressWebView) findViewById(R.id.wv_content);

        url = ProductInfo.getHealthTipsUrl();

        // An empty configured URL falls back to the bundled no-data page, so the view never loads
        // an empty address.
        if (CommonUtils.isEmpty(url))
        {
            url = "file:///android_asset/no_data.html";
        }
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(url);

        webView.setWebViewClient(new NetErrorWebViewClient());
        // Exposes this activity to page script as window.Refresh; script can reach only methods
        // marked @JavascriptInterface, here just refresh().
        webView.addJavascriptInterface(this, "Refresh");
    }


    @Override
    public void checkNetwork(boolean showAlert)
    {
        // When online, it reloads only if the current page is the net_error asset. When offline,
        // it shows the message only if showAlert is true.
        if (CommonUtils.isNetworkAvailable(this))
        {
            // 网络恢复后，从网络错误页面重新加载原地址
            if (webView.getUrl() != null && webView.getUrl().equals("file:///android_asset/net_error.html"))
            {
                webView.loadUrl(url);
            }
            return;
        }
        if (showAlert)
        {
            com.ab.c.h.a(this, getResources().getString(R.string.net_error_msg));
        }
    }


    @JavascriptInterface
    public void refresh()
    {
        // Bridge calls arrive on a WebView background thread, so the refresh is posted as message
        // 3 to the handler instead of touching views here.
        handler4.sendEmptyMessage(3);
    }


    @Override
    public void finish()
    {
        // The result is set before super.finish, so every way of closing this page reports
        // RESULT_OK to the caller.
        setResult(RESULT_OK);                                       // 返回成功
        super.finish();
    }

}
