/*
 * Shows one upcoming appointment as a list row: a highlighted countdown of days to the clinic
 * date, the doctor and visit details, and one action button that either opens payment or cancels
 * the booking. initView must run before initData, because initData writes into the views that
 * initView looks up. The adapter calls initData again each time the row is reused, and the click
 * handler reads whatever data holds at that moment. A successful cancel reports the appointment
 * back through OnVisitListener, so the adapter removes it.
 */
package com.prirator.jshtcm.app.member.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.member.view.VisitAdapter.OnVisitListener;
import com.prirator.jshtcm.app.pay.activity.PayActivity;
import com.prirator.jshtcm.app.shared.bean.Appointment;
import com.prirator.jshtcm.app.shared.bean.NullResult;
import com.prirator.jshtcm.app.shared.bean.OrderInfo;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.PicassoHelper;
import com.prirator.jshtcm.util.Util;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

@SuppressLint("ViewConstructor")
public class VisitNotTodayView extends BaseDataView {

	// 初始化 ，后面放值
	private TextView tvCountDown;

	private TextView tvDocName;

	private TextView tvDepartment;

	private TextView tvVisitTime;

	private TextView tvVisitAddress;

	private Button btPay;

	private ViewGroup viewGroup;

	private TextView tvPayed;

	private TextView tvVerificationCode;

	private ImageView ivDocImg;

	// 扣费按钮和银医卡提示区块
	private RelativeLayout costorquit_rl;
	// 银卡扣费提示区块
	private TextView _yibaokahint_tv;
	private TextView _yibaokahint_tv_behind;

	private TextView tv_order_num;

	private Appointment data;
	// 取消预约的网络超时时间
	private final static int timeout = 30;

	private OnVisitListener visitListener = null;
	private Context mContext;
	private ProgressDialog dialog;
	/**
	 * Read once at construction and used for the cancel request, while turnToPayActivity reads the
	 * current account again.
	 */
	private User user;

	public VisitNotTodayView(Context context, OnVisitListener listener) {
		super(context);
		mContext = context;
		visitListener = listener;
		user = Account.current.getUser();
		initView();
	}

	@Override
	public void initView() {
		dialog = new ProgressDialog(mContext);
		// Inflated without a parent and then added to this view, so all lookups go through
		// viewGroup.
		viewGroup = (ViewGroup) LayoutInflater.from(getContext()).inflate(
				R.layout.attendance_info_other, null);
		tvCountDown = (TextView) viewGroup.findViewById(R.id.tvCountDown);
		tvDocName = (TextView) viewGroup.findViewById(R.id.tvDocName);
		tvDepartment = (TextView) viewGroup.findViewById(R.id.tvDepartment);
		tvVisitTime = (TextView) viewGroup
				.findViewById(R.id.tvAttendanceTime);
		tvVisitAddress = (TextView) viewGroup
				.findViewById(R.id.tvAttendancePlace);
		tvPayed = (TextView) viewGroup.findViewById(R.id.tvPayed);
		btPay = (Button) viewGroup.findViewById(R.id.btPay);
		tvVerificationCode = (TextView) viewGroup
				.findViewById(R.id.tvVerificationCode);
		ivDocImg = (ImageView) viewGroup.findViewById(R.id.tvDocHeadImage);

		costorquit_rl = (RelativeLayout) viewGroup.findViewById(R.id.costorquit_rl);

		_yibaokahint_tv = (TextView) viewGroup
				.findViewById(R.id._yibaokahint_tv);
		_yibaokahint_tv_behind = (TextView) viewGroup.findViewById(R.id._yibaokahint_tv_behind);


		tv_order_num = (TextView) viewGroup.findViewById(R.id.tv_order_num);

		addView(viewGroup);
	}

	@Override
	public void initData(Object obdata) {
		data = (Appointment) obdata;

		String frontTitle = "距离就诊还有";
		String date = getDate(data.getClinicDate());
		String afterTitle = "天";

		// With date " 3 " the prefix is 6 chars, the day part 3 and the suffix 1. The spans then
		// cover [0,6) green, [6,9) white at double size on blue, and [9,10) green.
		SpannableString ss = new SpannableString(frontTitle + date + afterTitle);
        //前面相关性设置
		ss.setSpan(new ForegroundColorSpan(getColor(R.color.green01)), 0,
				frontTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //天数设置
		ss.setSpan(new ForegroundColorSpan(Color.WHITE),
				frontTitle.length(),
				(frontTitle + date).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new RelativeSizeSpan((float) 2.0), frontTitle.length(),
				(frontTitle + date).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		ss.setSpan(new BackgroundColorSpan(getColor(R.color.blue01)),
				frontTitle.length(), (frontTitle + date).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //最后的 天数
		ss.setSpan(
				new ForegroundColorSpan(getColor(R.color.green01)),
				(frontTitle + date).length(),
				(frontTitle + date + afterTitle).length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tvCountDown.setText(ss);
		tvDocName.setText(data.getExpertName());
		tvDepartment.setText("科室: " + data.getDepartmentName());
		tvVisitTime.setText("就诊时间: " + data.getClinicDate() + " "
				+ data.getRealSeeTime());
		tvVisitAddress.setText("就诊地点: " + data.getPosition());
		tvPayed.setText("挂号费￥" + data.getTotalFee());
		// A null or empty verify code hides the line instead of showing an empty label.
		if (data.getVerifyCode() == null
				|| "".equalsIgnoreCase(data.getVerifyCode())) {
			tvVerificationCode.setText("");
			tvVerificationCode.setVisibility(View.GONE);
		} else {
			tvVerificationCode.setText("验证码：" + data.getVerifyCode());
			tvVerificationCode.setVisibility(View.VISIBLE);
		}
		PicassoHelper.with(mContext).load(data.getImgUrl())
				.placeholder(R.drawable.bg_doctor_default).into(ivDocImg);

		// getDate returns an empty string for past dates, so the countdown is replaced and the
		// whole pay/cancel block is hidden.
		if (date.equalsIgnoreCase("")) {
			tvCountDown.setText("预约已过期");
			costorquit_rl.setVisibility(View.GONE);
		} else {
			costorquit_rl.setVisibility(View.VISIBLE);
			// Reset to defaults first, because this view may be reused from a row that hid the
			// button or showed the card hint.
			btPay.setVisibility(View.VISIBLE);
			_yibaokahint_tv.setVisibility(View.GONE);
			_yibaokahint_tv_behind.setVisibility(View.GONE);
			if (data.getOrderNo() != null
					&& !"".equalsIgnoreCase(data.getOrderNo())) {
				tv_order_num.setVisibility(View.VISIBLE);
				tv_order_num.setText("门诊序号: " + data.getOrderNo());
			} else {
				tv_order_num.setVisibility(View.GONE);
				tv_order_num.setText("门诊序号: ");
			}
			/**
			 * 判断交费字段
			 */
			if (register(data.getRegisterFlag())) {
				btPay.setText("缴费");
				if (data.getCardNoType().equalsIgnoreCase("1")) {
					btPay.setVisibility(View.GONE);
					_yibaokahint_tv.setVisibility(View.VISIBLE);
					_yibaokahint_tv_behind.setVisibility(View.INVISIBLE);
				}
			} else {
				if (cancle(data.getCancelFlag())) {
					btPay.setText("退约");
				} else {
					// INVISIBLE keeps the button's space, so the row layout does not shift.
					btPay.setVisibility(View.INVISIBLE);
				}
			}
			// The flags are checked again at click time against the current data, so a recycled
			// row acts on the appointment it now shows.
			btPay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (register(data.getRegisterFlag())) {
						turnToPayActivity();
					} else {
						if (cancle(data.getCancelFlag())) {
							showCancleDialog();
						} else {
							Toast.makeText(mContext, "抱歉，取消预约需在就诊当天零点之前",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});
		}
	}

	/**
	 * The reserve code here is the pre-register flow, whereas VisitTodayView sends the register
	 * flow. The ID number is read from the account at click time.
	 */
	private void turnToPayActivity() {
		OrderInfo order = new OrderInfo();
		Intent intent = new Intent(getContext(), PayActivity.class);
		order.setHosCode("13102");
		order.setImgUrl(data.getImgUrl());
		order.setDoctorName(data.getExpertName());
		order.setDepartmentName(data.getDepartmentName());
		order.setClinicDate(data.getClinicDate());
		order.setClinicTime("");
		order.setOrderNo(data.getOrderNo());
		order.setVerifyCode(data.getVerifyCode());
		order.setRegisterFee(data.getRegisterFee());
		order.setDiagnoseFee(data.getDiagnoseFee());
		order.setAdditionalFee(data.getAdditionalFee());
		order.setIdNum(Account.current.getUser().getIdNo());
		order.setTypeId("2");
		order.setReserveCode(data.getPreRegisterFlow());

		intent.putExtra("order", order);
		getContext().startActivity(intent);
	}

	/**
	 * 
	 * @param cancleFlag
	 * @return 1：支持===0：不支持 true：支持==false:不支持
	 */
	private boolean cancle(String cancleFlag) {
		// Returns false only for exactly "0"; null, empty, "1" or any other value counts as
		// allowed.
		if (cancleFlag != null && "0".equals(cancleFlag)) {
			return false;
		} else
			return true;
	}

	/**
	 * 
	 * @param registerFlag
	 * @return 1：支持===0：不支持true：支持==false:不支持
	 */
	private boolean register(String registerFlag) {
		// Same rule as cancle: only "0" means not supported, so a missing flag still shows the pay
		// button.
		if (registerFlag != null && "0".equals(registerFlag)) {
			return false;
		} else
			return true;
	}

	private void showCancleDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("您确定要取消本次预约吗？");
		builder.setPositiveButton("确定", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// exitOrder starts the request and returns at once, so this dialog closes without
				// waiting for the result.
				exitOrder();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	public void exitOrder() {
		showProgressDialog("请稍后...");
		// Captured so the result applies to the appointment shown when the request started, even
		// if initData rebinds this view to another row before the response arrives.
		final Appointment target = data;
		Async.start(new Func0<Response<NullResult>>() {
			@Override
			public Response<NullResult> call() {
				Api api = App.current().require(Api.class);
				return api.get(Api.ServiceApi.class).cancelAppointment(
						"13102", "", user.getIdNo(),
						target.getPreRegisterFlow());
			}
		}, timeout, TimeUnit.SECONDS).subscribe(
				new AsyncHandler<Response<NullResult>>() {
					@Override
					public void onNext(Response<NullResult> response) {
						dialog.dismiss();
						// Code 1 means cancelled. Any other code shows the server's message and
						// leaves the row in place.
						if (response.getRspCode() == 1) {
							if (visitListener != null) {
								visitListener.onRemoveData(target);
							}
							Toast.makeText(mContext, "您已成功取消预约",
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mContext, response.getRspMsg(),
									Toast.LENGTH_LONG).show();
						}
					}

					@Override
					public void onError(Throwable e) {
						// On failure the progress dialog closes and a generic network message is
						// shown; the list is left unchanged.
						super.onError(e);
						dialog.dismiss();
						Toast.makeText(mContext, "网络异常,稍后重试",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	/**
	 * 获取时间差，返回" %d "天数，已过期返回空串
	 * 
	 * @param clinicDate
	 */
	private String getDate(String clinicDate) {
		String str = "";
		Calendar calendarT = Util.getCalendarToSecond(clinicDate); // 就诊时间
		// Pinned to noon, like the current time below, so the hour of day never changes the day
		// count.
		calendarT.set(Calendar.HOUR_OF_DAY, 12);
		calendarT.set(Calendar.MINUTE, 0);
		calendarT.set(Calendar.SECOND, 0);

		Calendar calendar = Calendar.getInstance(); // 当前时间
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);

		// MILLISECOND is not reset on either calendar, and the added 1000 ms stops a sub-second
		// gap from making a same-day date negative. Example: a clinic date three days ahead gives
		// 3 × 86,400,000 + 1000 ms (give or take under a second), which divides to 3, so the
		// result is " 3 ". Yesterday gives a negative value and "".
		long time = calendarT.getTimeInMillis() - calendar.getTimeInMillis()
				+ 1000;
		if (time >= 0) {
			// Integer division truncates, so any remainder under a full day is dropped.
			int days = (int) (time / (1000 * 60 * 60 * 24));
			str = " " + String.valueOf(days) + " ";
		}
		return str;
	}

	private int getColor(int resId) {
		return getContext().getResources().getColor(resId);
	}

	private void showProgressDialog(String msg) {
		// Skips showing the dialog again while a cancel is already in progress, keeping the first
		// message.
		if (!dialog.isShowing()) {
			dialog.setMessage(msg);
			dialog.show();
		}
	}
}
