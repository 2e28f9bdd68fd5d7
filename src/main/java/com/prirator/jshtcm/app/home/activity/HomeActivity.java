/*
 * Home screen: a title bar with three shortcut buttons, an auto-advancing banner with a page
 * indicator, entry rows for the hospital summary and for booking, and a list of today's visits
 * fetched from the service API on every resume. initData drives the visit area, switching among a
 * status text, an empty placeholder and a list of VisitTodayView rows. Tapping the status text
 * goes through refreshTodayData, which either reloads or asks the user to log in first. Back must
 * be pressed twice within two seconds to leave, and leaving goes through InvisibleActivity.
 */
package com.prirator.jshtcm.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.telvarex.broadcast.WatchManager;
import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.BackgroundTask;
import com.prirator.jshtcm.CheckUpdate;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.InvisibleActivity;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.home.view.HomeBannerAdapter;
import com.prirator.jshtcm.app.home.view.HomeBannerView;
import com.prirator.jshtcm.app.home.view.PointView;
import com.prirator.jshtcm.app.member.MemberCenterActivity;
import com.prirator.jshtcm.app.member.view.VisitTodayView;
import com.prirator.jshtcm.app.reservation.activity.SelectDepartmentActivity;
import com.prirator.jshtcm.app.shared.bean.Appointment;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.util.Util;
import com.prirator.thirdparty.zxing.CaptureActivity;

import rx.util.functions.Func0;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Time of the last back press that showed the exit toast. It is 0 at start, so the first press
	 * always falls outside the two-second window.
	 */
	private long mExitTime;
	private HomeBannerAdapter bannerAdapter;
	private PointView bannerPointView;
	private HomeBannerView bannerViewPager;
	private LinearLayout visitLayout;
	private LinearLayout visitEmptyLayout;
	private LinearLayout summaryLayout;
	private LinearLayout bespeakLayout;

	/**
	 * Shared status line for the visit area. It shows the not-logged-in message, the loading text
	 * or the network error, and it is clickable, so each of these states can be retried through
	 * refreshTodayData.
	 */
	private TextView tvVisitError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Must run before initView, which styles the inherited title widgets.
		findCommonTitleView();
		BackgroundTask.begin();
		initView();
		// 手表
		 CustomReceiver cr = new CustomReceiver();
		 // The watch connection is opened once per creation of this activity, with cr handed to
		 // the manager.
		 WatchManager wm = new WatchManager(HomeActivity.this, cr);
		 wm.startConnect(JshtcmApp.APP_KEY, "self");
		//检测更新
		CheckUpdate ck = new CheckUpdate();
		// The update check runs on each creation, not on resume.
		ck.checkUpdate(this, false, false);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The banner timer runs only while the window has focus. It stops when a dialog or another
		// activity covers this screen and restarts when the screen is back.
		if (bannerViewPager != null) {
			if (hasFocus) {
				bannerViewPager.startTimer();
			} else {
				bannerViewPager.stopTimer();
			}
		}
	}

	private void initView() {

		btnTitleBack.setBackgroundResource(R.drawable.ic_home_title);

		tvTitle.setText(R.string.app_name);
		btnTitleButton1.setBackgroundResource(R.drawable.btn_home_title3_bg);
		btnTitleButton2.setBackgroundResource(R.drawable.btn_home_title2_bg);
		btnTitleButton3.setBackgroundResource(R.drawable.btn_home_title1_bg);


		visitLayout = (LinearLayout) findViewById(R.id.home_visit_layout);
		visitEmptyLayout = (LinearLayout) findViewById(R.id.home_visit_empty_layout);

		tvVisitError = (TextView) findViewById(R.id.tv_home_visit_error);
		tvVisitError.setOnClickListener(this);

		summaryLayout = (LinearLayout) findViewById(R.id.tv_home_summary_layout);
		summaryLayout.setOnClickListener(this);

		bespeakLayout = (LinearLayout) findViewById(R.id.tv_home_bespeak_layout);
		bespeakLayout.setOnClickListener(this);

		bannerViewPager = (HomeBannerView) findViewById(R.id.home_banner_view);
		bannerViewPager.setOnPageChangeListener(bannerChange);
		bannerPointView = (PointView) findViewById(R.id.home_banner_pointView);
		// The indicator is hidden, but it is still sized to the adapter's page count and kept in
		// step by bannerChange, so showing it needs only a visibility change.
		bannerPointView.setVisibility(View.GONE);
		bannerAdapter = new HomeBannerAdapter(this);
		bannerViewPager.setAdapter(bannerAdapter);

		bannerPointView.setPointNum(bannerAdapter.getCount());
		bannerPointView.setCurrentPoint(0);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(this);
		// Loading here rather than in onCreate refreshes today's visits each time the user
		// returns, for example after logging in or booking.
		initData();
	}

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

	private void initData() {

		Log.d("aaa", "home initData()");


		// Old rows are cleared before either branch, so a logged-out state never keeps showing
		// earlier visits.
		visitLayout.removeAllViews();
		// When not logged in, only the status text is shown. Tapping it opens the login dialog
		// through refreshTodayData.
		if (!Account.current.isLogin()) {
			tvVisitError.setVisibility(View.VISIBLE);
			tvVisitError.setText(R.string.login_failure);
			visitLayout.setVisibility(View.GONE);
			visitEmptyLayout.setVisibility(View.GONE);
			return;
		}else{
			// While loading, the list and the empty placeholder are hidden and the status text
			// shows progress. Tapping it starts another load.
			tvVisitError.setVisibility(View.VISIBLE);
			tvVisitError.setText("数据加载中...");

			visitLayout.setVisibility(View.GONE);
			visitEmptyLayout.setVisibility(View.GONE);
		}
		// The request runs in the Func0 given to Async.start, and its result goes to the
		// AsyncHandler subscriber. The user's ID number and the app version are sent along with
		// the fixed "13102" argument.
		Async.start(new Func0<Response<AppointmentResult>>() {
			@Override
			public Response<AppointmentResult> call() {
				Api api = App.current().require(Api.class);
				return api.get(Api.ServiceApi.class).getSchedulesOfToday(
						"13102", Account.current.getUser()
								.getIdNo(), JshtcmApp.Version);
			}
		}).subscribe(new AsyncHandler<Response<AppointmentResult>>() {
			@Override
			public void onNext(Response<AppointmentResult> response) {
				tvVisitError.setVisibility(View.GONE);
				// A null response, a null body or an empty list all show the empty placeholder
				// instead of the list.
				if (response == null || response.getRspData().getBody() == null
						|| (response.getRspData().getBody() != null && response.getRspData().getBody()
						.size() == 0)) {
					visitEmptyLayout.setVisibility(View.VISIBLE);
					visitLayout.setVisibility(View.GONE);
					return;
				}

				visitEmptyLayout.setVisibility(View.GONE);
				visitLayout.setVisibility(View.VISIBLE);
				
				// Cleared again because initData can be called more than once before a response
				// arrives. Without this, a second response would append its rows after the first.
				visitLayout.removeAllViews();
				// One params object is shared by every row. It gives each row top, left and right
				// margins of Util.dip2px(15), which spaces the rows from each other and from the
				// sides.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
				int padding = Util.dip2px(15);
				params.topMargin = padding;
				params.rightMargin = padding;
				params.leftMargin = padding;
				for (int i=0 ;i<response.getRspData().getBody().size();i++ ) {
					final Appointment appointment=response.getRspData().getBody().get(i);
					VisitTodayView visitTodayView = new VisitTodayView(HomeActivity.this);
					visitTodayView.initData(appointment);
					visitLayout.addView(visitTodayView, params);
					// After the last row, the container gets a bottom padding of the same size to
					// close the gap below it. With three appointments this happens at i == 2.
					// setPadding also sets the other three sides to 0.
					if(i==response.getRspData().getBody().size()-1){
						visitLayout.setPadding(0, 0, 0, Util.dip2px(15));
					}
				}
			}

			@Override
			public void onError(Throwable error) {
				// On failure the status text shows the network error and stays tappable for a
				// retry, and the list and the placeholder are hidden.
				super.onError(error);
				tvVisitError.setVisibility(View.VISIBLE);
				tvVisitError.setText(R.string.network_error);

				visitLayout.setVisibility(View.GONE);
				visitEmptyLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The three title-button cases open the member center, the barcode capture screen and
		// hospital navigation.
		switch (v.getId()) {
		case R.id.tv_home_summary_layout:
			startActivity(new Intent(this, HospitalSummaryActivity.class));
			break;
		case R.id.tv_home_bespeak_layout:
			Intent intent = new Intent(HomeActivity.this, SelectDepartmentActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_home_visit_error:
			refreshTodayData();
			break;
		case R.id.btn_title_button3:
			turnToMemberCenter();
			break;
		case R.id.btn_title_button2:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		case R.id.btn_title_button1:
			startActivity(new Intent(this, HospitalNavigationActivity.class));
			break;
		default:
			break;
		}
	}

	// 刷新当日数据
	private void refreshTodayData() {
		// If logged in, the data reloads directly. Otherwise the login dialog is shown, and
		// initData runs on dismiss only if login succeeded, so cancelling the dialog leaves the
		// status text as it was.
		if (Account.current.isLogin()) {
			initData();
		} else {
			LoginDialog dialog = new LoginDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						initData();
					}
				}
			});
			dialog.show();
		}
	}

	private void turnToMemberCenter() {
		startActivity(new Intent(this, MemberCenterActivity.class));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Example: presses at t and at t+1500 ms exit. Presses at t and at t+2500 ms show the
			// toast again and restart the window from t+2500.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, getString(R.string.click_back_again), Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				exitApp(this);
			}
			// Back is always consumed here, so the default back handling never runs for this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void exitApp(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InvisibleActivity.class);
		// CLEAR_TOP removes any activities above an existing InvisibleActivity in the task. This
		// activity is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}

	private ViewPager.OnPageChangeListener bannerChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the hidden indicator's current point equal to the selected banner page.
			bannerPointView.setCurrentPoint(arg0);
		}
	};
}
