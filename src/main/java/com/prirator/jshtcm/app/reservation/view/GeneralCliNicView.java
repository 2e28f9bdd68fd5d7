/*
 * Shows up to two same-day registration buttons for one general doctor and starts the booking flow
 * when one is tapped. The constructor inflates the layout and runs initView, which picks schedules
 * into scheList using the static CliNic filter state. onClick maps each button to an index into
 * that list. StartToReservation then fills the Reservation, asks for login if needed, and opens
 * the confirm screen.
 */
package com.prirator.jshtcm.app.reservation.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.reservation.activity.ReservationInfoConfirmActivity;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;
import com.prirator.jshtcm.app.shared.bean.Reservation;
import com.prirator.jshtcm.app.shared.bean.Schedule;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class GeneralCliNicView extends LinearLayout implements
		android.view.View.OnClickListener {

	/*
	 * mContext:上下文 viewGroup：普通门诊View*/
	 
	private Context mContext;
	private ViewGroup viewGroup;

	/**
	 * bt_morning:上午号 bt_afternoon:下午号
	 */
	private Button bt_morning, bt_afternoon;

	/**
	 * 医生信息实体 Reservation:预约信息
	 */
	private DoctorDetail doctor;
	// There is one Reservation per view, and each tap overwrites it field by field.
	private Reservation info;
	// Set only in filter mode, when at least one schedule matches the chosen date.
	// DepartmentDoctorView reads it to decide whether to add this view.
	public boolean isShow = false;

	/**
	 * scheList:用于串联医生上下午信息 tempscheList:原始的上下午出诊信息
	 */
	ArrayList<Schedule> tempscheList, scheList;
	private Room childDepart = null;

	/**
	 * 构造函数
	 * @param doctor 医生信息
	 * @param mContext 上下文
	 * @param childDepart 科室信息
	 */
	public GeneralCliNicView(DoctorDetail doctor, Context mContext,
			Room childDepart) {
		super(mContext);
		this.doctor = doctor;
		this.mContext = mContext;
		this.childDepart = childDepart;
		info = new Reservation();
		if (viewGroup == null) {
			viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
					R.layout.view_general_clinic, null);
			// 各个布局赋值 在initView（）中赋值

			bt_morning = (Button) viewGroup.findViewById(R.id.bt_morning);
			bt_afternoon = (Button) viewGroup.findViewById(R.id.bt_afternoon);
			// 2个事件
			bt_morning.setOnClickListener(this);
			bt_afternoon.setOnClickListener(this);
		}
		// The inflated layout becomes the child of this LinearLayout. initView runs after this so
		// the buttons already exist.
		addView(viewGroup);
		initView();
	}

	/*
	 * 初始化预约按钮信息
	 * */
	@SuppressLint("SimpleDateFormat")
	private void initView() {
		if (doctor != null) {
			tempscheList = doctor.getSchedules();
			scheList = new ArrayList<Schedule>();
			try {
				for (int i = 0; i < tempscheList.size(); i++) {
					// Filter mode keeps schedules whose date equals CliNic.choiceDate and stops
					// once two are kept. For example, with three schedules where the second and
					// third match, scheList ends as [second, third]. Both strings are parsed as
					// yyyy-MM-dd, and parse ignores trailing text, so only the day part is
					// compared.
					if (CliNic.choiceMode) {
						SimpleDateFormat format = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date choice = format.parse(CliNic.choiceDate);
						Date show = format.parse(tempscheList.get(i)
								.getClinicDate());
						if (choice.equals(show)) {
							scheList.add(tempscheList.get(i));
							isShow = true;
						}
						if (scheList.size() == 2) {
							break;
						}
					} else {
						// Without a filter the first two schedules are taken in order; i == 1
						// stops the loop after the second.
						scheList.add(tempscheList.get(i));
						if (i == 1) {
							break;
						}
					}
				}
			} catch (ParseException e) {
				// A date that fails to parse ends the loop, and the schedules kept so far are
				// still used.
				e.printStackTrace();
			}

			// 有的科室就一个上下午出诊信息，有的有2个
			switch (scheList.size()) {
			// 说明没有出诊信息
			case 0: {
				bt_morning.setVisibility(View.GONE);
				bt_afternoon.setVisibility(View.GONE);
			}
				break;
			case 1: {
				Schedule schedule = scheList.get(0);
				// The button label is the today prefix plus the real see time; an empty time hides
				// the button instead.
				if (Util.isEmpty(schedule.getRealSeeTime())) {
					bt_morning.setVisibility(View.GONE);
				} else {
					bt_morning.setVisibility(View.VISIBLE);
					bt_morning.setText(new StringBuilder("今日").append(
							schedule.getRealSeeTime()).toString());
				}
				bt_afternoon.setVisibility(View.GONE);
			}
				break;
			// With two schedules, the first drives the morning button and the second the afternoon
			// button, matching indexes 0 and 1 in onClick.
			default: {
				Schedule schedule = scheList.get(0);
				if (Util.isEmpty(schedule.getRealSeeTime())) {
					bt_morning.setVisibility(View.GONE);
				} else {
					bt_morning.setVisibility(View.VISIBLE);
					bt_morning.setText(new StringBuilder("今日").append(
							schedule.getRealSeeTime()).toString());
				}
				Schedule schedules = scheList.get(1);
				if (Util.isEmpty(schedules.getRealSeeTime())) {
					bt_afternoon.setVisibility(View.GONE);
				} else {
					bt_afternoon.setVisibility(View.VISIBLE);
					bt_afternoon.setText(new StringBuilder("今日").append(
							schedules.getRealSeeTime()).toString());
				}
			}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_morning:
			StartToReservation(0);
			break;
		case R.id.bt_afternoon:
			StartToReservation(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 点击挂号后触发的事件
	 * 
	 * @param index
	 *            下标...
	 */
	private void StartToReservation(int index) {
		// When doctor is non-null, a button is left visible only when scheList has an entry at its
		// index, so index is in range.
		Schedule schedule = scheList.get(index);
		info.setHosCode("13102");// 诊所编码
		info.setSchcode(schedule.getScheduFlow());// 排班流水号
		info.setHosname("省中医");// 诊所名
		info.setUserPkId(Util.getIMEI(mContext));// 用户唯一标识
		info.setDepid(childDepart.getCode());// 科室编号
		info.setDepname(childDepart.getName());// 科室名称

		info.setTotalFee(schedule.getTotalFee());// 门诊总费用
		info.setRegisterFee(schedule.getRegisterFee());// 挂号费
		info.setDiagnoseFee(schedule.getDiagnoseFee());// 诊察费
		info.setAdditionalFee(schedule.getAdditionalFee());// 附加费

		info.setReserveddate(schedule.getClinicDate());// 预约出诊日期

		info.setReservedtime(schedule.getRealSeeTime());// 实际预约出诊时间，xxxx格式

		info.setImgUrl(doctor.getImgUrl());// 专家头像
		info.setDoctorName(doctor.getExpertName());// 专家名字

		// 验证是否登陆

		if (Account.current.isLogin()) {
			User user = Account.current.getUser();
			info.setIdnum(user.getIdNo());// 患者有效证件（身份证或医保卡）
			info.setName(user.getName());// 患者姓名
			info.setPhoneNumber(user.getPhoneNumber());// 手机号
			turnToConfirmActivity();
		} else {
			LoginDialog dialog = new LoginDialog((Activity) mContext);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					if (Account.current.isLogin()) {
						User user = Account.current.getUser();
						info.setIdnum(user.getIdNo());// 患者有效证件（身份证或医保卡）
						info.setName(user.getName());// 患者姓名
						info.setPhoneNumber(user.getPhoneNumber());// 手机号
						turnToConfirmActivity();
					}
				}
			});
			dialog.show();
		}
	}

	/*
	 * 从普通挂号进入详情页面逻辑操作
	 * */
	private void turnToConfirmActivity() {
		// reservationFlag is always true for general registration, whereas SpecialCliNicView sets
		// it only for the current date.
		Intent intent = new Intent(mContext,
				ReservationInfoConfirmActivity.class);
		intent.putExtra("info", info);
		intent.putExtra("reservationFlag", true);
		mContext.startActivity(intent);
	}
}
