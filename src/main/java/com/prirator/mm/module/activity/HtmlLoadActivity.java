/*
 * Hosts the app's web pages in a single WebView set up from intent extras. APP_TITLE holds a
 * title, optionally followed by a comma and a bridge tag, and HTML_URL the address; HOSPITAL_CODE
 * and HOSPITAL_NAME name a hospital. setupWebView applies shared settings, then picks one branch:
 * the "banner" tag, or the about-us, map, report-detail or agreement title. Page script calls back
 * through getShareData, updateVersion and refresh. A location reply with what 11 opens a hospital
 * or route map, and a result with request code 77 loads a route URL into the view.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.location.BDLocation;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.handler.ActivityHandler;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.config.ProductInfo;
import com.prirator.mm.entity.hosdata.Hos;
import com.prirator.mm.entity.hosloc.HosLocation;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LocationEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class HtmlLoadActivity extends BasicActivity implements ActivityHandler.MessageListener
{

    private PageEventModel           mapNavigator;

    private DbEvent             hospitalStore;

    /**
     * Package-private location source; onMessage unregisters it on every message it receives.
     */
    LocationEvent            locationHelper;

    // 页面数据
    WebView                     webView;

    // 更新安装包
    private Handler             handler5  = new Handler();

    /**
     * The HTML_URL extra, which is loaded by setupWebView, reloaded by checkNetwork, and used as
     * the share link.
     */
    private String              url       = "";

    /**
     * After parsing, this holds only the part of APP_TITLE before the first comma.
     */
    private String              title     = "";

    /**
     * Hospital code for the DbEvent lookup in onMessage; it stays empty unless both hospital
     * extras are present.
     */
    private String              hCode     = "";

    private String              hName     = "";

    /**
     * The split APP_TITLE. setupWebView reads its length, so the APP_TITLE extra is required.
     */
    private String[]            titleArray;

    private Handler             uiHandler = new UiHandler(this);

    // 刷新页面
    private Handler             refresHandler = new ActivityHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_htmlload);
        webView = (WebView) findViewById(R.id.wvHtml);
        super.initTitleOnly();
        backButton.setOnClickListener(new HtmlBackClickListener(this));
        // Reading the extras also configures the WebView and loads the page, since
        // parseIntentExtras ends by calling setupWebView.
        parseIntentExtras();
    }


    private void parseIntentExtras()
    {
        // 得到传过来的页面标题
        if (getIntent().hasExtra("APP_TITLE"))
        {
            title = getIntent().getStringExtra("APP_TITLE");
            // For example, "Banner,banner" splits into ["Banner", "banner"], so title becomes
            // "Banner" and the tag is "banner". A title with no comma gives a one-element array.
            titleArray = title.split(",");
            title = titleArray[0];
        }
        // 得到传过来的连接地址
        if (getIntent().hasExtra("HTML_URL"))
        {
            url = getIntent().getStringExtra("HTML_URL");
        }

        // 得到传过来的医院编码与医院名称
        if (getIntent().hasExtra("HOSPITAL_NAME") && getIntent().hasExtra("HOSPITAL_CODE"))
        {
            // Both extras must be present; if either is missing, both fields keep their empty
            // defaults.
            hCode = getIntent().getStringExtra("HOSPITAL_CODE");
            hName = getIntent().getStringExtra("HOSPITAL_NAME");
        }

        this.setupWebView();
    }


    @SuppressLint({ "JavascriptInterface", "NewApi" })
    private void setupWebView()
    {
        {
            // 设置标题
            Log.d("aaa", "tv_title_name:" + title);
            titleName.setText(title);
            /** 设置支持文件访问*/
            webView.getSettings().setAllowFileAccess(true);
            /** 设置WebChromeClient */
            webView.setWebChromeClient(new WebChromeClient());
            // 设置可以支持js
            webView.getSettings().setJavaScriptEnabled(true);
            // "Refresh" is added on every path, so any page shown here can call refresh().
            webView.addJavascriptInterface(this, "Refresh");
            // On API 23 and above, HTTPS pages are not allowed to load HTTP sub-resources.
            if(Build.VERSION.SDK_INT >= 23){
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            }	
            // 标题中带有js接口类型的页面
            if (titleArray.length >= 2 && !CommonUtils.isEmpty(titleArray[1]))
            {
                String jsInterfaceStr = titleArray[1];
                if (jsInterfaceStr.equals("banner"))
                {
                    // The interface is added before loadUrl, so the page's first load can already
                    // see it.
                    webView.addJavascriptInterface(this, "bannerJsInterface");
                    webView.loadUrl(url);
                }
              
                return;
            }
            // 关于我们
            if(title.equals(getResources().getString(R.string.app_title_aboutus)))
            {
                // 自定义的一些方法(如版本更新)
                webView.loadUrl(url);
                // All @JavascriptInterface methods on this activity (getShareData, updateVersion,
                // refresh) are visible to the page as jsInterface.
                webView.addJavascriptInterface(this, "jsInterface");
                webView.setWebViewClient(new NetErrorWebViewClient());
                return;
            }
            // 地图
            if(title.equals(getResources().getString(R.string.app_title_map)))
            {
                // The map page uses HtmlWebViewClient, which sends non-http links to other apps
                // and ties the loading dialog to page loads.
                webView.setWebViewClient(new HtmlWebViewClient());
                webView.getSettings().setDomStorageEnabled(true);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setBlockNetworkImage(false);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setLoadsImagesAutomatically(true);
                webView.getSettings().setBlockNetworkLoads(false);
                webView.loadUrl(url);
                return;
            }
            // 报告详情
            if(title.equals(getResources().getString(R.string.app_title_reportdetail)))
            {
                // Report detail and agreement pages load with the default client. A title that
                // matches no branch gets the shared settings but no page.
                webView.loadUrl(url);
                return;
            }
            
            // 用户服务协议
            if(title.equals(getResources().getString(R.string.app_title_agreement)))
            {
                webView.loadUrl(url);
                return;
            }
        }

    }


    // js方法调用,分享
    @JavascriptInterface
    public void getShareData(String data)
    {
        Log.d("aaa", "getShareData:" + data);
        String content = "";
        String title = "";
        String imgUrl = "";
        try
        {
            // getString throws on a missing key, and the fields read before it keep their values
            // while the rest stay empty. For example, {"title":"A","content":"B"} shares with
            // imgUrl "". The share still runs after a parse failure.
            JSONObject JSONData = new JSONObject(data);
            title = JSONData.getString("title");
            content = JSONData.getString("content");
            imgUrl = JSONData.getString("imgSrc");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The share link is always this activity's url, never a value from the JSON.
        mapNavigator.share(this, imgUrl, content, title, url);
    }


    // 消息回调
    @Override
    protected void onMessage(Message msg)
    {
        // The location source is unregistered on every message, whatever its what value.
        super.onMessage(msg);
        // 解除位置服务消息注册
        super.unregisterEvent(locationHelper);
        // 处理定位服务返回的定位信息
        if (msg.what == 11)
        {
            Log.d("aaa", "html load receive");
            // 获取位置信息，成功
            BDLocation locInfo = (BDLocation) msg.obj;
            double latitude = locInfo.getLatitude();
            double longitude = locInfo.getLongitude();

            // Looks up the hospital by the code from the intent, which is empty if the hospital
            // extras were missing.
            Hos IpInfo = hospitalStore.getHospital(hCode);
            HosLocation.HosLoc hlInfo = eventModelB.getHospitalLocation(IpInfo);
            String latitudeStr = hlInfo.getLatitude();
            String longitudeStr = hlInfo.getLongitude();
            // The same zero-means-no-fix rule as the hospital detail page applies, but with
            // request code 1.
            if (latitude == 0 || longitude == 0)
            {
                mapNavigator.openHospitalMap(this, latitudeStr, longitudeStr, hName, getResources().getString(R.string.app_name), HtmlLoadActivity.class, 1);
            }
            else
            {
                mapNavigator.openRouteMap(this, "" + latitude, "" + longitude, latitudeStr, longitudeStr, hName,
                    getResources().getString(R.string.app_name), HtmlLoadActivity.class, 1);
            }

        }
    }


    /**
     * On API 19 and above images load automatically; below that, automatic image loading is turned
     * off.
     */
    public void updateImageLoading()
    {
        if (Build.VERSION.SDK_INT >= 19)
        {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }
        else
        {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
    }


    // 更新
    @JavascriptInterface
    public void updateVersion()
    {
        Log.d("aaa", "updateVersion()");
        // Bridge calls run off the main thread, so the update work is posted to handler5, which
        // was created with this activity.
        handler5.post(new UpdateVersionRunnable(this));
    }


    // 获取系统版本信息
    final String getSystemInfo()
    {
        // Returns the app's version name as reported by CommonUtils.
        return CommonUtils.getVersionName(this);
    }


    @Override
    protected void initEvents()
    {
        super.initEvents();
        mapNavigator = (PageEventModel) getEvent(PageEventModel.class);
        hospitalStore = (DbEvent) getEvent(DbEvent.class);
        // 设置位置处理事件消息接收器
        locationHelper = (LocationEvent) getEvent(LocationEvent.class);

    }


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Hides any loading dialog left by HtmlWebViewClient.onPageStarted when the user leaves in
        // the middle of a load.
        MmApplication.getInstance().dismissLoading();
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("aaa", "html load onActivityResult");
        switch (requestCode)
        {
            // 切换到地图路由界面被回调，恢复加载地图
            case 77:
                if (data != null && data.hasExtra("HOSPITAL_CODE") && data.hasExtra("HOSPITAL_NAME"))
                {
                    // These locals shadow the hCode and hName fields, which stay unchanged.
                    String hCode = data.getStringExtra("HOSPITAL_CODE");
                    String hName = data.getStringExtra("HOSPITAL_NAME");

                    // 在路由页面点击返回后，可确定该时刻自身的位置
                    String latitude = data.getStringExtra("selfLatitude");
                    String longitude = data.getStringExtra("selfLongitude");

                    HosLocation.HosLoc hlInfo = eventModelB.getHospitalLocation(hospitalStore.getHospital(hCode));
                    String lat = hlInfo.getLatitude();
                    String lgt = hlInfo.getLongitude();

                    // A null hospital coordinate means the hospital cannot be placed on the map,
                    // so a message is shown instead of a route.
                    if (lat != null && lgt != null)  // 可以在地图上显示的情况
                    {
                        String mapUrl = mapNavigator.getRouteUrl(latitude, longitude, lat, lgt, hName, this.getResources().getString(R.string.app_name));
                        webView.loadUrl(mapUrl);
                    }
                    else
                    {
                        com.ab.c.h.a(this, "暂不支持此医院");
                    }

                }

                break;
        }
    }


    private class HtmlWebViewClient extends WebViewClient
    {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        { // 当有重定向url请求时回调
            // Links not starting with "http" (which also covers https) are claimed with true, so
            // the WebView does not load them. They are handed to any app that can view them, and
            // the claim stands even when no app can open one.
            boolean handle = false;
            if (!url.startsWith("http"))
            { // 自定义的scheme协议
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK lets the target open in its own task; SINGLE_TOP reuses that
                    // activity if it is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                catch (Exception e)
                {
                    com.ab.c.h.a(HtmlLoadActivity.this, "需要下载百度地图客户端");
                    e.printStackTrace();
                }
                handle = true;

            }
            return handle;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        { // Webview加载开始时回调
            super.onPageStarted(view, url, favicon);
            // The loading dialog spans each page load and is dismissed in onPageFinished.
            MmApplication.getInstance().showLoading(HtmlLoadActivity.this);
        }


        @Override
        public void onPageFinished(WebView view, String url)
        {         // Webview加载结束时回调
            super.onPageFinished(view, url);
            MmApplication.getInstance().dismissLoading();
        }
    }


    @Override
    public void checkNetwork(boolean showAlert)
    {
        // Same rule as the tips page: when online, reload only from the net_error asset; when
        // offline, alert only if showAlert is true.
        if (CommonUtils.isNetworkAvailable(this))
        {
            // 网络恢复后，从网络错误页面重新加载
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
        // Called on the bridge thread, so it sends message 3 to the ActivityHandler instead of
        // touching the view here.
        refresHandler.sendEmptyMessage(3);
    }
}
