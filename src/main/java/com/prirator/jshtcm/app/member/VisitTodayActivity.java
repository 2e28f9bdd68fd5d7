/*
 * Shows the current account user's appointments for today as a vertical stack of VisitTodayView
 * rows, fetched from the service in the background. The first load runs with a progress dialog and
 * each pull-to-refresh runs without one. The response is passed to a Handler: message 0 rebuilds
 * the rows from body, and message 1 shows the server's message text. Both messages end the refresh
 * indicator. initData sets user and body, which the request and refreshViews read later.
 */
package com.prirator.jshtcm.app.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.member.view.VisitTodayView;
import com.prirator.jshtcm.app.shared.bean.Appointment;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.Util;

import java.util.ArrayList;

import rx.util.functions.Func0;

/**
 * 功能:今日就诊
 */
public class VisitTodayActivity extends BaseListActivity {
	private User user = null;
	/**
	 * Replaced as a whole by a successful response; an empty list leaves the parent view with no
	 * rows.
	 */
	private ArrayList<Appointment> body;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestData(true);
	}
	
	@Override
	protected void initTitleView() {
		super.initTitleView();
		tvTitle.setText(R.string.visit_today);
	}
	
	@Override
	public void initData() {
		user = Account.current.getUser();
		body = new ArrayList<Appointment>();
	}

	@Override
	public void onRefresh() {
		requestData(false);//刷新
	}

	
	/**
	 * showDialog picks the mode: true shows a progress dialog and toasts network_error2 on
	 * failure, while false ends the refresh indicator and toasts network_error3.
	 */
	private void requestData(final boolean showDialog) {
		if (showDialog) showProgressDialog("数据加载中，请稍后..."); 
		async(new Func0<Response<AppointmentResult>>() {
			@Override
			public Response<AppointmentResult> call() {
				// Runs inside async, so user must already be set by initData when this executes.
				return require(Api.class).get(Api.ServiceApi.class).getSchedulesOfToday("13102", user.getIdNo(), JshtcmApp.Version);
			}
		}).subscribe(new AsyncHandler<Response<AppointmentResult>>() {
			@Override
			public void onNext(Response<AppointmentResult> response) {
				if (showDialog) dismissProgressDialog();
				// A code of 1 means success; any other code sends the server message as msg.obj of
				// message 1.
				if (response.getRspCode() == 1) {
					body = response.getRspData().getBody();
					// Rows are rebuilt through the handler rather than directly in this callback.
					handler.sendEmptyMessage(0);
				} else {	
					handler.sendMessage(handler.obtainMessage(1, response.getRspMsg()));
				}
			}
			
			@Override
			public void onError(Throwable throwable) {
				super.onError(throwable);
				if (showDialog) {
					dismissProgressDialog();
					Toast.makeText(VisitTodayActivity.this, R.string.network_error2, Toast.LENGTH_LONG).show();
				} else {
					refreshComplete();
					Toast.makeText(VisitTodayActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Built without a Looper argument, so it binds to the thread that constructs the activity, and
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				refreshViews();
				refreshComplete();
				Toast.makeText(VisitTodayActivity.this, "刷新成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				refreshComplete();
				Toast.makeText(VisitTodayActivity.this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
	};
	
	private void refreshViews() {
		// Cleared first so that repeated refreshes replace the rows instead of adding to them.
		ll_parentView.removeAllViews();
		for (Appointment item : body) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each row gets a 20dp top margin, converted to pixels.
			params.topMargin = Util.dip2px(20);
			VisitTodayView view = new VisitTodayView(this);
			view.initData(item);
			view.setLayoutParams(params);
			ll_parentView.addView(view);
		}
	}
	
	/**
	 * Stops the pull-to-refresh animation and stamps the label with the current time to the
	 * second.
	 */
	private void refreshComplete(){
		if (refresh_view != null) {
			refresh_view.onRefreshComplete();
		}
		refresh_view.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + Util.getDateToSecond());
	}
	
	@Override
	protected void exit() {
		finish();
	}

}
