/*
 * Shows a report in a WebView loaded from the "HTML_URL" extra and, alongside it, requests the
 * report detail through eventDispatcher. The page reaches the activity through the JavaScript
 * bridge. getReportData supplies the flow used for collecting and makes the collect button
 * clickable when errCode is 1. The collect state comes from reportDetail once it is set, and from
 * reportInfo's flow before that. toggleCollect either collects directly or asks for confirmation
 * before uncollecting. On back, RESULT_COLLECT_CHANGED is returned when the state differs from the
 * state recorded at start.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.handler.ActivityHandler;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.TwoButtonDialog;
import com.prirator.mm.config.ProductInfo;
import com.prirator.mm.entity.ReportDetail;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;

import org.json.JSONObject;

/**
 * 报告详情界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ReportDetailsActivity extends BasicActivity implements ActivityHandler.MessageListener {

    private WebView webView;
    /**
     * The title extra is split on commas, and only the first part is shown. For example, "Blood
     * test,Lab A" becomes "Blood test", and a title with no comma is kept whole.
     */
    private String[] titleParts;
    private String title = "";
    private String reportUrl = "";
    private String reportId = "";
    private String patientName = "";

    /**
     * This is set only by getReportData from the page. It stays null until then, and collecting
     * fails with a message while it is null.
     */
    private String flowFromJs;
    ReportInfo reportInfo;
    ReportDetail reportDetail;
    /**
     * Records the collect state at start, which onBackPressed compares with the current state.
     */
    boolean collected;
    private Handler messageHandler = new ActivityHandler(this);
    /**
     * Result code for the caller meaning the collect state changed while this screen was open.
     */
    public static final int RESULT_COLLECT_CHANGED = 6456;

    /**
     * The context must be a FragmentActivity because it is cast to start this screen for a result
     * with request code 12315.
     */
    public static void start(Context context, String title, String url, ReportInfo reportInfo) {
        Intent startIntent = new Intent(context, ReportDetailsActivity.class);
        startIntent.putExtra("APP_TITLE", title);
        startIntent.putExtra("HTML_URL", url);
        startIntent.putExtra("INTENT_REPORTINFO", reportInfo);
        ((FragmentActivity) context).startActivityForResult(startIntent, 12315);
    }

    /**
     * 启动webview加载报告单的html页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes before any layout or extras are read when checkLogin returns true.
        if (eventModelB.checkLogin(this)) {
            finish();
            return;
        }
        if (getIntent().hasExtra("APP_TITLE")) {
            title = getIntent().getStringExtra("APP_TITLE");
            titleParts = title.split(",");
            title = titleParts[0];
        }
        if (getIntent().hasExtra("HTML_URL")) {
            reportUrl = getIntent().getStringExtra("HTML_URL");
        }
        // A missing report shows a message and finishes, because every later step reads
        // reportInfo.
        reportInfo = getIntent().getParcelableExtra("INTENT_REPORTINFO");
        if (reportInfo == null) {
            com.ab.c.h.a(getApplicationContext(), "跳转时缺少参数");
            finish();
            return;
        }
        // The layout is set only after both early exits, so the title setup and initViews can find
        // their views.
        setContentView(R.layout.activity_report_details);
        super.initTitleWithDescp();
        initViews();
    }

    @SuppressLint("JavascriptInterface")
    private void initViews() {
        Log.d("aaa", "tv_title_name:" + title);
        titleName.setText(title);
        // For these reports the button gets a listener but starts unclickable. It becomes
        // clickable only when getReportData sees errCode 1. Other reports get no listener here.
        if (reportInfo.isMe() <= 0) {
            descpButton.setOnClickListener(new ReportCollectClickListener(this));
            descpButton.setClickable(false);
        }

        backButton.setOnClickListener(new ReportBackClickListener(this));

        webView = (WebView) findViewById(R.id.wvHtml);
        // 设置WebView允许访问文件数据
        webView.getSettings().setAllowFileAccess(true);
        webView.setWebViewClient(new NetErrorWebViewClient());
        // 启用js脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // js访问本地化代码
        webView.addJavascriptInterface(this, "Refresh");
        webView.addJavascriptInterface(this, "newsJsInterface");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Mixed HTTP content is blocked only from API 23 (M) upward.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // 加载url地址
        webView.loadUrl(reportUrl);

        // A non-empty flow means the report is already collected. With reportDetail still null,
        // setCollected writes back resolveFlow(false), which is that same flow.
        if (!TextUtils.isEmpty(reportInfo.getFlow())) {
            collected = true;
            setCollected(true);
        }
        loadReportData();
    }

    @Override
    public void onBackPressed() {
        MmApplication.getInstance().dismissLoading();
        // The state comparison runs before super.onBackPressed, so the result is set before the
        // screen closes.
        if (collected != isCollected()) {
            setResult(RESULT_COLLECT_CHANGED);
        }
        super.onBackPressed();
    }

    /**
     * 接收webview的返回值
     */
    @JavascriptInterface
    public void getReportData(String reportData) {
        // Expects JSON such as {"flow":"X","errCode":1}, which stores "X" and enables the button.
        // Bad JSON or a missing "flow" throws, is ignored, and leaves flowFromJs unchanged.
        try {
            JSONObject json = new JSONObject(reportData);
            flowFromJs = json.getString("flow");
            int errCode = json.getInt("errCode");
            if (errCode == 1) {
                descpButton.setClickable(true);
            }
        }
        catch (Exception e) {}
    }

    /**
     * 请求报告单数据
     */
    private void loadReportData() {
        // All query fields come from reportInfo except the session. ReportDataResponseHandler
        // receives the reply.
        String hosId = reportInfo.getHospitalCode();
        String id = reportInfo.getReportId();
        String session = eventModel.getUser().getSessionId();
        String idType = reportInfo.getQueryType();
        String name = reportInfo.getPatientName();
        eventDispatcher.sendRequest(new RequestBuilder().buildReportDetail(hosId, id, session, idType, name),
                ReportDetail.class, new ReportDataResponseHandler(this));
    }

    /**
     * 点击收藏按钮，根据收藏状态处理：未收藏时请求收藏，否则弹出确认框，点击确认才进行取消收藏
     */
    final void toggleCollect() {
        // Uncollecting uses the stored flow and asks for confirmation first, and the listener
        // sends that request. Collecting uses the flow from the page and sends the request at
        // once. A null flow stops both paths, after resolveFlow has shown its message.
        String session = eventModel.getUser().getSessionId();
        String flow;
        if (isCollected()) {
            flow = resolveFlow(false);
            if (flow != null) {
                // The dialog is built on the activity that BasicActivity.getInstance returns, not
                // on this reference.
                TwoButtonDialog dlg = new TwoButtonDialog(BasicActivity.getInstance(), "取消收藏提醒", "你确定取消对此报告单的收藏吗?", "确定",
                        getString(R.string.cancel), new CancelCollectConfirmListener(this, flow, session));
                dlg.show();
            }
        } else {
            flow = resolveFlow(true);
            if (flow != null) {
                eventDispatcher.sendRequest(new RequestBuilder().buildCollect(flow, session), String.class,
                        new CollectResponseHandler(this));
            }
        }
    }

    /**
     * Before the detail arrives, a non-empty reportInfo flow counts as collected. After it
     * arrives, reportDetail's flag decides.
     */
    final boolean isCollected() {
        if (reportDetail == null) {
            return !TextUtils.isEmpty(reportInfo.getFlow());
        }
        return reportDetail.collectFlag();
    }

    /**
     * With no detail yet, the argument is not used and reportInfo's flow is rewritten from
     * resolveFlow(false). Once the detail exists, its flag is changed only when it differs.
     */
    final void setCollected(boolean collected) {
        if (reportDetail == null) {
            reportInfo.setFlow(resolveFlow(false));
        } else {
            if (collected != reportDetail.collectFlag()) {
                reportDetail.collectFlag(collected);
            }
        }
    }

    /**
     * For collecting, this returns the page's flow, or null with a network-error message. For
     * uncollecting, it returns reportInfo's flow, falling back to reportDetail's flow when that is
     * empty, and null with a message when neither exists.
     */
    private String resolveFlow(boolean collected) {
        String flow = null;
        if (collected) {
            flow = flowFromJs;
            if (flow == null) {
                com.ab.c.h.a(MmApplication.getInstance(), getResources().getString(R.string.net_error_msg));
                return null;
            }
        } else {
            flow = reportInfo.getFlow();
            if (TextUtils.isEmpty(flow)) {
                if (reportDetail == null) {
                    com.ab.c.h.a(MmApplication.getInstance(), getResources().getString(R.string.net_error_msg));
                    return null;
                } else {
                    flow = reportDetail.getFlow();
                }
            }
        }
        return flow;
    }

    /**
     * 当网络由断开变畅通时，并且 当前页面地址为 file:///android_asset/net_error.html 重新加载网络
     */
    @Override
    public void checkNetwork(boolean isNetConnected) {
        // The first test calls isNetworkAvailable directly rather than using the parameter. While
        // online, the report is reloaded only if the WebView is showing the asset error page.
        if (CommonUtils.isNetworkAvailable(this)) {
            // 断网状态下进入刷新，如果又已连接网络时
            if (webView.getUrl() != null && webView.getUrl().equals("file:///android_asset/net_error.html")) {
                String mURL = reportUrl;
                webView.loadUrl(mURL.toString());
            }
        } else {
            // 断网状态下提示用户断网
            if (isNetConnected)
                com.ab.c.h.a(this, getResources().getString(R.string.net_error_msg));
        }
    }

    // 支持js调用refresh()
    @JavascriptInterface
    public void refresh() {
        // JavaScript bridge calls run on a WebView background thread. Posting message 3 through
        // ActivityHandler moves the handling to that handler's thread.
        messageHandler.sendEmptyMessage(3);
    }

}
