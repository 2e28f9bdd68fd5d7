/*
 * Member centre screen. initView binds three entries (today's visits, appointment records, cost
 * query) and reveals them one by one with scale animations. onResume calls initData, which shows
 * either a greeting with the last login time or a tappable login prompt. When the user is logged
 * in, it also fetches today's schedules in the background and shows their count as a badge.
 * Entries that need an account open a LoginDialog first and go on only if the user is logged in
 * when it closes.
 */
package com.prirator.jshtcm.app.member;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.setting.SettingActivity;
import com.prirator.jshtcm.app.shared.bean.AppointmentResult;
import com.prirator.jshtcm.app.shared.bean.Response;

import rx.util.functions.Func0;

/**
 * 个人中心
 * 
 *
 */
public class MemberCenterActivity extends BaseMActivity implements
		View.OnClickListener {

	private TextView tvName, tvLoginTime, tvUnlogin,tvTodayNum;
	private View vVisitToday, vOrderRecord, vWillCost;

	/**
	 * Refreshes the header only when the dialog closes with the user logged in; a cancelled login
	 * leaves the prompt unchanged.
	 */
	private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (Account.current.isLogin()) {
				initData();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_membercenter);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the header and badge match the current login state whenever the
		// screen returns to the front.
		initData();

	}

	@Override
	protected void initView() {
		super.initView();

		tvName = (TextView) findViewById(R.id.tvName);
		tvLoginTime = (TextView) findViewById(R.id.tvLoginTime);
		vVisitToday = findViewById(R.id.tvVisitToday);
		vOrderRecord = findViewById(R.id.tvOrderRecord);
		tvUnlogin=(TextView)findViewById(R.id.tvUnLogin);
		tvUnlogin.setOnClickListener(this);
		
		vVisitToday.setOnClickListener(this);
		vOrderRecord.setOnClickListener(this);
		
		tvTodayNum=(TextView)findViewById(R.id.tv_member_number);
		
		vWillCost = (TextView) findViewById(R.id.tvWillCost);
		vWillCost.setOnClickListener(this);
		// Must follow the three entry lookups, since startAnimation reads those fields.
		startAnimation();
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		tvTitle.setText(R.string.member_center);
		// Button 3, hidden by the base class, is shown again with the settings background.
		btnTitleButton3.setVisibility(View.VISIBLE);
		btnTitleButton3
				.setBackgroundResource(R.drawable.btn_membercenter_setting_bg);
	}

	private void initData() {
		// Hidden first and shown again only when the request below returns a positive count, so an
		// old count does not stay after logout.
		tvTodayNum.setVisibility(View.GONE);
		if (Account.current.isLogin()) {
			String name = Account.current.getUser().getName();
			SpannableString str = new SpannableString(name + "," + "你好!");
			// Colours the name plus its comma: for a three-character name the span runs from 0 to
			// 4, covering the name and the comma.
			str.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.home_visit_cost)), 0, name.length() + 1,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvName.setVisibility(View.VISIBLE);
			tvName.setText(str);
			tvUnlogin.setVisibility(View.GONE);

			tvLoginTime.setVisibility(View.VISIBLE);
			tvLoginTime.setText("上次登录时间:"
					+ Account.current.getLastLoginTime());
			String idnum=Account.current.getUser().getIdNo();
			requestTodayData(idnum);
		} else {
			tvName.setVisibility(View.GONE);
			tvLoginTime.setVisibility(View.GONE);
			tvUnlogin.setVisibility(View.VISIBLE);
			String str1 = "欢迎使用省中医院\n请点击";
			String str2 = "登录";
			SpannableString ss = new SpannableString(str1 + str2);
			// Highlights only the trailing login word: the span starts at the end of str1 and ends
			// at the combined length.
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#f67102")),
					str1.length(), (str1 + str2).length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tvUnlogin.setText(ss);
		}
	}

	private void requestTodayData(final String idnum) {
		// The call runs off the main thread; onNext receives the response.
		async(new Func0<Response<AppointmentResult>>() {

			@Override
			public Response<AppointmentResult> call() {
				Api api = require(Api.class);
				Response<AppointmentResult> response = api
						.get(Api.ServiceApi.class).getSchedulesOfToday(
								"13102", idnum, JshtcmApp.Version);
				return response;
			}
		}).subscribe(new AsyncHandler<Response<AppointmentResult>>() {

			@Override
			public void onNext(Response<AppointmentResult> arg0) {
				// Only response code 1 counts as success; any other code leaves the badge hidden.
				if(arg0.getRspCode()==1){
					int num=arg0.getRspData().getBody().size();
					// Login is checked again because the user may have logged out while the
					// request was pending; a count of zero keeps the badge hidden.
					if(num>0&&Account.current.isLogin()){
					tvTodayNum.setText(String.valueOf(num));
					tvTodayNum.setVisibility(View.VISIBLE);
					}
				}
				
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvUnLogin:// 登录
			turnToLogin();
			break;
		case R.id.tvVisitToday:// 今日就诊
			turnToVisitToday();
			break;
		case R.id.tvOrderRecord:// 预约记录
			turnToOrderRecord();
			break;
		case R.id.tvWillCost:// 查询费用
			turnToQueryCost();
			break;
		case R.id.btn_title_button3:// 设置
			Intent intent=new Intent(this, SettingActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 跳转登录
	private void turnToLogin() {
		// Reuses dismissListener, so a successful login refreshes the header in place.
		LoginDialog dialog = new LoginDialog(this);
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}

	/**
	 * 退出
	 */
	@Override
	protected void exit() {
		finish();
	}

	/**
	 * 跳转今日就诊
	 */
	private void turnToVisitToday() {
		// The same pattern appears in all three navigation methods: go straight to the screen when
		// logged in, otherwise open the login dialog and navigate from its dismiss callback only
		// if login succeeded.
		if (Account.current.isLogin()) {
			Intent intent = new Intent(this, VisitTodayActivity.class);
			startActivity(intent);
		} else {
			LoginDialog dialog = new LoginDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						Intent intent = new Intent(MemberCenterActivity.this,
								VisitTodayActivity.class);
						startActivity(intent);
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * 跳转查询费用
	 */
	private void turnToQueryCost() {
		if (Account.current.isLogin()) {
			Intent intent = new Intent(this, QueryCostActivity.class);
			startActivity(intent);
		} else {
			LoginDialog dialog = new LoginDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						Intent intent = new Intent(MemberCenterActivity.this,
								QueryCostActivity.class);
						startActivity(intent);
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * 跳转到预约记录
	 */
	private void turnToOrderRecord() {
		if (Account.current.isLogin()) {
			Intent intent = new Intent(this, OrderRecordActivity.class);
			startActivity(intent);
		} else {
			LoginDialog dialog = new LoginDialog(this);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						Intent intent = new Intent(MemberCenterActivity.this,
								OrderRecordActivity.class);
						startActivity(intent);
					}
				}
			});
			dialog.show();
		}

	}

	private void startAnimation() {
		// Array order sets the reveal order: today's visits, then records, then cost query, 500 ms
		// apart.
		View[] views = { vVisitToday, vOrderRecord, vWillCost };
		AnimationHandler.startViewsAnimation(views, 500,
				new AnimationHandler.AnimationCreater() {

					@Override
					public Animation returnAnimationForGroupView(int viewsId) {
						// Grows each view from 10% to full size about its top-left corner over 800
						// ms. The animations overlap, because they start 500 ms apart. Each call
						// builds a new instance per view.
						ScaleAnimation sa = new ScaleAnimation(0.1f, 1f, 0.1f,
								1f);
						sa.setDuration(800);
						return sa;
					}
				});
	}

}
