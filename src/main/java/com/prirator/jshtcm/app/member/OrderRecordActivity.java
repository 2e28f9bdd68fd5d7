/*
 * Lists the user's appointment records. The base onCreate runs initData, which captures the
 * current user and an empty list. requestData then fetches reserves in the background; a pull-down
 * refresh requests again without the progress dialog. Results reach the main thread as handler
 * messages, and refreshViews rebuilds one VisitNotTodayView per appointment. Removing a row
 * through the adapter callback deletes it from body and rebuilds the list.
 */
package com.prirator.jshtcm.app.member;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.member.view.VisitAdapter;
import com.prirator.jshtcm.app.member.view.VisitNotTodayView;
import com.prirator.jshtcm.app.shared.bean.Appointment;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.Util;

import java.util.ArrayList;

import rx.util.functions.Func0;

/**
 * 预约记录
 * 
 * 
 */
public class OrderRecordActivity extends BaseListActivity {

	private User user = null;
	private ArrayList<Appointment> body;
	/**
	 * Message 0 means body holds new data; message 1 carries the server message in obj for a
	 * toast. Both end the refresh indicator.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 刷新界面
				refreshViews();
				refreshComplete();
				Toast.makeText(OrderRecordActivity.this, "刷新成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				refreshComplete();
				Toast.makeText(OrderRecordActivity.this, String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
	private VisitAdapter.OnVisitListener visitListener = new VisitAdapter.OnVisitListener() {

		@Override
		public void onRemoveData(Appointment data) {
			// Removes the item from the last loaded list, then redraws every row.
			body.remove(data);
			refreshViews();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the base onCreate, so user and the views already exist; only this first load
		// shows a progress dialog.
		requestData(true);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		tvTitle.setText(R.string.order_record);
	}

	@Override
	public void initData() {
		user = Account.current.getUser();
		body = new ArrayList<Appointment>();
	}

	/**
	 * 下拉刷新加载最新数据
	 */
	@Override
	public void onRefresh() {
		requestData(false);
	}

	/**
	 * showDialog separates the first load (dialog, network_error2 toast) from a pull refresh (no
	 * dialog, ends the indicator, network_error3 toast).
	 */
	private void requestData(final boolean showDialog) {
		if (showDialog)
			showProgressDialog("数据加载中，请稍后...");
		Async.start(new Func0<Response<AppointmentResult>>() {

			@Override
			public Response<AppointmentResult> call() {
				Api api = require(Api.class);
				// The id number comes from the user captured in initData.
				Response<AppointmentResult> response = api.get(Api.ServiceApi.class).getReserves("13102", user.getIdNo(), JshtcmApp.Version);
				return response;
			}
		}).subscribe(new AsyncHandler<Response<AppointmentResult>>() {

			@Override
			public void onNext(Response<AppointmentResult> arg0) {
				if (showDialog)
					dismissProgressDialog();
				if (arg0.getRspCode() == 1) {
					// body is replaced before message 0 is sent, so refreshViews draws the new
					// list.
					body = arg0.getRspData().getBody();
					handler.sendEmptyMessage(0);
				} else {
					handler.sendMessage(handler.obtainMessage(1, arg0.getRspMsg()));
				}
			}

			@Override
			public void onError(Throwable arg0) {
				super.onError(arg0);
				if (showDialog) {
					dismissProgressDialog();
					Toast.makeText(OrderRecordActivity.this, R.string.network_error2, Toast.LENGTH_LONG).show();
				} else {
					refreshComplete();
					Toast.makeText(OrderRecordActivity.this, R.string.network_error3, Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * 刷新界面
	 */
	private void refreshViews() {
		// Clears old rows first so redraws never duplicate entries; each row gets a 20 dp top
		// margin.
		ll_parentView.removeAllViews();
		for (Appointment appointment : body) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = Util.dip2px(20);

			VisitNotTodayView view = new VisitNotTodayView(OrderRecordActivity.this, visitListener);
			view.initData(appointment);
			view.setLayoutParams(params);
			ll_parentView.addView(view);
		}
	}

	private void refreshComplete() {
		if (refresh_view != null) {
			refresh_view.onRefreshComplete();
		}
		// Stamps the label with the current time after each finished refresh, whether it ended in
		// success, a server error or a refresh-mode network error.
		refresh_view.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + Util.getDateToSecond());
	}

	/**
	 * 退出
	 */
	@Override
	protected void exit() {
		finish();
	}

}
