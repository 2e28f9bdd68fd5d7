/*
 * Shows a banner's link in a WebView, with a share button in the title bar. onCreate reads the
 * BannerInfo.Banner from the "BANNER_INFO" extra and sets up the title and WebView only then, so
 * without that extra the page stays blank. The page's scripts reach this activity through two
 * JavaScript interface names. refresh posts message 3 to an ActivityHandler, and bannerToAppFunc
 * can open the department selector for a given hospital. checkNetwork reloads the banner link when
 * the bundled error page is showing and the network is back. Share results are forwarded to
 * UMShareAPI.
 */
package com.prirator.mm.module.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.handler.ActivityHandler;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.entity.BannerInfo;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * banner页面
 */
public class BannerActivity extends BasicActivity implements ActivityHandler.MessageListener {
	BannerInfo.Banner banner;
	private WebView webView;
	private Handler handler3 = new Handler();
	private PageEventModel shareService;
	private Handler messageHandler = new ActivityHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_banner);
		this.loadBannerFromIntent();
	}

	@Override
	protected void initTitleWithDescp() {
		super.initTitleWithDescp();
		// Relies on banner being set; the only call here comes from loadBannerFromIntent after
		// banner is assigned.
		this.titleName.setText(banner.getBannerDesc());
		this.descpButton.setVisibility(View.VISIBLE);
		this.descpButton.setImageDrawable(this.getResources().getDrawable(R.drawable.icon_share_btn));
		this.descpButton.setOnClickListener(new BannerShareClickListener(this));
		
		this.backButton.setOnClickListener(new BannerBackClickListener(this));
	}
	
	private void loadBannerFromIntent(){

		if(getIntent().hasExtra("BANNER_INFO")){
			banner = (BannerInfo.Banner) getIntent().getSerializableExtra("BANNER_INFO");
			initTitleWithDescp();
			this.setupWebView();
		}
	}
	@SuppressLint("JavascriptInterface")
	private void setupWebView() {
		webView = (WebView) this.findViewById(R.id.banner_web);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setDomStorageEnabled(true);
		// Caps the app cache at 4 * 1024 * 1024 = 4,194,304 bytes, stored in the app's cache
		// directory.
		webView.getSettings().setAppCacheMaxSize(4 * 1024 * 1024);
		String appCacheDir = this.getApplicationContext().getCacheDir().getAbsolutePath();
		webView.getSettings().setAppCachePath(appCacheDir); // 缓存路径
		webView.getSettings().setAppCacheEnabled(true);

		webView.getSettings().setJavaScriptEnabled(true);
		// The same object is exposed under two names, so scripts may call refresh or
		// bannerToAppFunc through either one.
		webView.addJavascriptInterface(this, "Refresh");
		webView.addJavascriptInterface(this, "bannerJsInterface");
		// Mixed-content compatibility mode is set only on API 23 (M) and later in this code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.loadUrl(banner.getBannerLink());
		webView.setWebViewClient(new NetErrorWebViewClient());
		
	}
	public void share(BannerInfo.Banner banner){
		shareService.share(this, banner.getBannerUrl(),banner.getBannerDesc(), banner.getBannerDesc(), banner.getBannerLink());
	}

	/**
	 * js调用，type为1时跳转到科室选择页
	 * @param jsonString 含type、hosCode、hosName的json
	 */
	@JavascriptInterface
	public void bannerToAppFunc(String jsonString) {
		// Defaults stay empty when parsing fails. A missing key throws at that getString, and
		// values read before it are kept. For example, {"type":"1","hosCode":"A"} with no hosName
		// keeps type "1" and hosCode "A", so the selector still opens with an empty hospital name.
		String type = "";
		String hosCode = "";
		String hosName = "";
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonString);
			type = jsonObject.getString("type");
			hosCode = jsonObject.getString("hosCode");
			hosName = jsonObject.getString("hosName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		// Only type "1" sets a component; any other type leaves getComponent() null below, so
		// nothing starts.
		if(type.equals("1")){
			intent.setClass(this, DepartmentSelectorActivity.class);
			// CLEAR_TOP reuses an existing selector in the task and closes the activities above
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if(intent.getComponent() != null){
			intent.putExtra("HOSPITAL_CODE", hosCode);
			intent.putExtra("HOSPITAL_NAME", hosName);
			startActivity(intent);
		}
	}

	@Override
	public void checkNetwork(boolean on) {
		if (CommonUtils.isNetworkAvailable(BannerActivity.this)) {
			// Reloads only when the WebView shows the bundled error page, so a normal page is not
			// reloaded on every check. The on flag only decides whether a toast is shown while
			// offline.
			if(webView.getUrl() != null && webView.getUrl().equals("file:///android_asset/net_error.html")){
				webView.loadUrl(banner.getBannerLink());
			}
		} else {
			if (on) {
				com.ab.c.h.a(BannerActivity.this, getResources().getString(R.string.net_error_msg));
			}
		}
	}
	
	@JavascriptInterface
	/*js可以调用客户端刷新操作*/
	public void refresh(){
		// WebView calls this method off the main thread; posting message 3 moves the work into the
		// ActivityHandler's message handling.
		messageHandler.sendEmptyMessage(3);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// shareService is assigned here, and share uses it, so share must not run before
		// initEvents.
		shareService = (PageEventModel) getEvent(PageEventModel.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI needs the activity result to complete share flows that return to this page.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
