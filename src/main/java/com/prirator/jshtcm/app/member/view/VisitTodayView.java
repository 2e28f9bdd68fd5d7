/*
 * Shows a same-day appointment as a list row: doctor details, queue count, last refresh time,
 * order number and verify code. The row also has one action, which either opens payment or opens
 * QueryCostActivity. initView must run first to look up the child views. initData then fills them
 * and picks the action from the need-pay status, the type and the card type. A single click
 * listener serves both action buttons and tells them apart by view ID.
 */
package com.prirator.jshtcm.app.member.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.member.QueryCostActivity;
import com.prirator.jshtcm.app.pay.activity.PayActivity;
import com.prirator.jshtcm.app.shared.bean.Appointment;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;
import com.prirator.jshtcm.util.PicassoHelper;
import com.prirator.jshtcm.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: VisitTodayView
 * @Description: 就诊信息(当日)
 */
public class VisitTodayView extends BaseDataView {
	// 医生头像
	private ImageView doctorPhoto;
	// 医生姓名
	private TextView doctorName;
	// 科室
	private TextView doctorDepartment;
	// 出诊时间
	private TextView doctorTime;
	// 出诊地点
	private TextView doctorAddr;
	// 挂号费
	private TextView doctorCost;
	// 排队人数
	private TextView visitNum;
	// 更新时间
	private TextView visitRefreshTime;
	// 号码
	private TextView bespeakNum;
	// 验证码
	private TextView verifyCode;

	private RelativeLayout seecost_rl;
	// 银卡扣费提示区块
	private TextView yibaokahint_tv;
	private TextView yibaokahint_tv_behind;

	// 门诊缴费
	private TextView btnSeeVisitCost;
	// 门诊费用查询
	private TextView btnSeeVisitQueryCost;

	/**
	 * HTML font tags for bespeakNum: grey for the surrounding labels, green for the order number.
	 */
	private String color6LeftTag = "<font color=\"#666666\">";
	private String colorGreenLeftTag = "<font color=\"#30bfa0\">";
	private String colorRightTag = "</font>";

	/**
	 * Copied from the appointment in initData. A cardNoType of "1" replaces the pay button with
	 * the card hint.
	 */
	private String cardNoType = "";
	private String cardNo = "";

	Appointment appointment;

	private String registerflow;

	public VisitTodayView(Context context) {
		super(context);
		initView();
	}

	@Override
	public void initView() {
		View rootView = (View) LayoutInflater.from(getContext()).inflate(
				R.layout.home_visit_item, null);
		addView(rootView);
		// Looked up on this view, which now contains the inflated layout, so every lookup depends
		// on the addView call above.
		doctorPhoto = (ImageView) findViewById(R.id.iv_visit_doctor_photo);
		// 医生姓名
		doctorName = (TextView) findViewById(R.id.tv_visit_doctor_name);
		// 科室
		doctorDepartment = (TextView) findViewById(R.id.tv_visit_doctor_department);
		// 出诊时间
		doctorTime = (TextView) findViewById(R.id.tv_visit_doctor_time);
		// 出诊地点
		doctorAddr = (TextView) findViewById(R.id.tv_visit_doctor_addr);
		// 挂号费
		doctorCost = (TextView) findViewById(R.id.tv_visit_doctor_cost);
		// 排队人数
		visitNum = (TextView) findViewById(R.id.tv_visit_num);
		// 更新时间
		visitRefreshTime = (TextView) findViewById(R.id.tv_visit_refresh_time);
		// 号码
		bespeakNum = (TextView) findViewById(R.id.tv_visit_bespeak_num);
		// 验证码
		verifyCode = (TextView) findViewById(R.id.tv_see_visit_verifycode);
		// 门诊缴费
		btnSeeVisitCost = (TextView) findViewById(R.id.btn_see_visit_cost);
		// 门诊费用查询
		btnSeeVisitQueryCost = (TextView) findViewById(R.id.btn_see_visit_querycost);

		seecost_rl = (RelativeLayout) findViewById(R.id.seecost_rl);
		// 银卡扣费提示
		yibaokahint_tv = (TextView) findViewById(R.id.yibaokahint_tv);
		yibaokahint_tv_behind = (TextView) findViewById(R.id.yibaokahint_tv_behind);
	}

	@SuppressLint("NewApi")
	@Override
	public void initData(Object obj) {
		// A null item leaves the previous contents as they are, so a recycled row keeps showing
		// the earlier appointment.
		if (obj != null) {
			appointment = (Appointment) obj;
			cardNoType = appointment.getCardNoType();
			cardNo = appointment.getCardNo();
			// 医生头像
			PicassoHelper.with(getContext())
					.load(appointment.getImgUrl())
					.placeholder(R.drawable.bg_doctor_default)
					.into(doctorPhoto);

			doctorName.setText(appointment.getExpertName());
			doctorDepartment.setText(getString(R.string.home_doctor_department)
					+ appointment.getDepartmentName());
			doctorTime.setText(getString(R.string.home_doctor_time)
					+ appointment.getClinicDate() + " "
					+ appointment.getRealSeeTime());
			doctorAddr.setText(getString(R.string.home_doctor_addr)
					+ appointment.getPosition());
			doctorCost.setText(getString(R.string.home_doctor_cost) + "￥"
					+ appointment.getTotalFee());
			// An empty current number shows as 0 rather than a blank between the two label
			// strings.
			visitNum.setText(getString(R.string.home_visit_num1)
					+ getEmptyNum(appointment.getCurrentNo())
					+ getString(R.string.home_visit_num2));
			visitRefreshTime.setText(getTime());
			// 验证码
			if (Util.isEmpty(appointment.getVerifyCode())) {
				verifyCode.setText("");
				verifyCode.setVisibility(View.GONE);
			} else {
				verifyCode.setText("验证码：" + appointment.getVerifyCode());
				verifyCode.setVisibility(View.VISIBLE);
			}

			// Renders the prefix and suffix labels grey, with the order number green between them.
			bespeakNum.setText(Html.fromHtml(color6LeftTag
					+ getString(R.string.bespeak_num_left) + colorRightTag
					+ colorGreenLeftTag + appointment.getOrderNo()
					+ colorRightTag + color6LeftTag
					+ getString(R.string.bespeak_num_right) + colorRightTag));

			// Payment is offered only when the need-pay status is exactly "1" and the type is "2".
			// Otherwise the query button shows, and the pay button is set INVISIBLE so its space
			// is kept.
			if (isNeedPay(appointment.getNeedPayStatus())
					&& "2".equals(appointment.getTypeId())) {
				btnSeeVisitQueryCost.setVisibility(View.INVISIBLE);
				btnSeeVisitCost.setText(R.string.btn_see_visit_cost);
				btnSeeVisitCost
						.setBackgroundResource(R.drawable.btn_home_visit_cost_bg);
				btnSeeVisitCost.setOnClickListener(clickListener);
				// Card type "1" shows the card hint instead of the pay button, and the trailing
				// hint is INVISIBLE to keep the spacing. Both branches here set all three
				// visibilities, so a recycled payable row is reset correctly.
				if (cardNoType.equalsIgnoreCase("1")) {
					btnSeeVisitCost.setVisibility(View.GONE);
					yibaokahint_tv.setVisibility(View.VISIBLE);
					yibaokahint_tv_behind.setVisibility(View.INVISIBLE);
				} else {
					btnSeeVisitCost.setVisibility(View.VISIBLE);
					yibaokahint_tv.setVisibility(View.GONE);
					yibaokahint_tv_behind.setVisibility(View.VISIBLE);
				}
			} else {
				btnSeeVisitCost.setVisibility(View.INVISIBLE);
				btnSeeVisitQueryCost.setVisibility(View.VISIBLE);
				btnSeeVisitQueryCost
						.setBackgroundResource(R.drawable.btn_home_visit_cost_bg);
				btnSeeVisitQueryCost.setOnClickListener(clickListener);
			}
		}
	}

	private String getEmptyNum(String orig) {
		return Util.isEmpty(orig) ? "0" : orig;
	}

	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Switching on view ID lets one listener serve both buttons; any other ID does
			// nothing.
			switch (v.getId()) {
			// 门诊缴费
			case R.id.btn_see_visit_cost:
				turnToPayActivity();
				break;

			// 门诊费用查询
			case R.id.btn_see_visit_querycost:
				turnToQueryCostActivity();
				break;

			}
		}
	};

	/**
	 * Passes the appointment's register flow as the "registerflow" extra.
	 */
	private void turnToQueryCostActivity() {
		Intent intent = new Intent(getContext(), QueryCostActivity.class);
		registerflow = appointment.getRegisterFlow();
		intent.putExtra("registerflow", registerflow);
		getContext().startActivity(intent);
	}

	/**
	 * Builds the same OrderInfo as VisitNotTodayView, except the reserve code is the register flow
	 * rather than the pre-register flow.
	 */
	private void turnToPayActivity() {
		OrderInfo order = new OrderInfo();
		Intent intent = new Intent(getContext(), PayActivity.class);
		order.setHosCode("13102");
		order.setImgUrl(appointment.getImgUrl());
		order.setDoctorName(appointment.getExpertName());
		order.setDepartmentName(appointment.getDepartmentName());
		order.setClinicDate(appointment.getClinicDate());
		order.setClinicTime("");
		order.setOrderNo(appointment.getOrderNo());
		order.setVerifyCode(appointment.getVerifyCode());
		order.setRegisterFee(appointment.getRegisterFee());
		order.setDiagnoseFee(appointment.getDiagnoseFee());
		order.setAdditionalFee(appointment.getAdditionalFee());
		order.setIdNum(Account.current.getUser().getIdNo());
		order.setTypeId("2");
		order.setReserveCode(appointment.getRegisterFlow());

		intent.putExtra("order", order);
		getContext().startActivity(intent);
	}

	/**
	 * 
	 * @param needPay
	 * @return 0:不需要===1：需要 true:需要=== false:不需要
	 */
	private boolean isNeedPay(String needPay) {
		// True only for exactly "1"; null, empty, "0" or any other value means no payment.
		if (needPay != null && !"".equals(needPay) && "1".equals(needPay)) {
			return true;
		} else {
			return false;
		}
	}

	private String getTime() {
		try {
			String str = "0时0分0秒更新";
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(getTimeMillis(appointment.getRefreshTime()));
			// A refresh time of 09:05:30 gives "9时5分30秒更新", with no zero padding. An unparsable
			// value falls back to all zeros.
			str = calendar.get(Calendar.HOUR_OF_DAY) + "时"
					+ calendar.get(Calendar.MINUTE) + "分"
					+ calendar.get(Calendar.SECOND) + "秒更新";
			return str;
		} catch (ParseException e) {
			return "0时0分0秒更新";
		}
	}

	@SuppressLint("SimpleDateFormat")
	private long getTimeMillis(String time) throws ParseException {
		// Expects the full yyyy-MM-dd HH:mm:ss form. It parses in the device's default time zone,
		// the same zone Calendar.getInstance uses in getTime.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		date = sdf.parse(time);
		return date.getTime();
	}

	private String getString(int res) {
		return getContext().getString(res);
	}
}
