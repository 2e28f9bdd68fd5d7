/*
 * Renders one specialist card with name, title, description, photo and up to two bookable slot
 * buttons. Taps go either to booking or to the doctor details screen. The constructor inflates the
 * layout and wires listeners, then initView fills the text and calls setReservationTime, which
 * picks open schedules into scheList and decides whether this card shows the shared title.
 * StartToReservation reads scheList by button index, so it depends on that selection, and the
 * static CliNic fields must be set by DepartmentDoctorView before construction.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.reservation.activity.DoctorDetailsActivity;
import com.prirator.jshtcm.app.reservation.activity.ReservationInfoConfirmActivity;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;
import com.prirator.jshtcm.app.shared.bean.Reservation;
import com.prirator.jshtcm.app.shared.bean.Schedule;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.PicassoHelper;
import com.prirator.jshtcm.util.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/*
 * 专家门诊挂号View
 * LinearLayout：挂号view容器
 * */
@SuppressLint({ "ViewConstructor", "SimpleDateFormat" })
public class SpecialCliNicView extends LinearLayout implements
		android.view.View.OnClickListener {

	// True only in filter mode, when an open schedule falls on the chosen date.
	// DepartmentDoctorView uses it to skip this card.
	public boolean isShow = false;

	/*
	 * mContext:context上下文
	 * ll_Title:是否推荐专家
	 * tv_doctor_name:专家名字，tv_doc_header:专家头衔，tv_doctor_intro：专家介绍，tv_no_time：没有出诊时间
	 * bt_time1,bt_time2,bt_time3:预约按钮，iv_time1,iv_time2:预约状态，image：专家头像，rl_doctor_detalis：挂号专家书页（这些为UI，不解释）
	 * viewGroup：总的挂号view
	 * doctor：医生数据实体(专家)，info:挂号信息实体
	 * tempscheList : 专家实体中的预约时间信息存储
	 * scheList：预约实体的集合
	 */
	private Context mContext;
	private LinearLayout ll_Title;
	private ViewGroup viewGroup;
	private DoctorDetail doctor;

	private ImageView image;
	private TextView tv_doctor_name;// 专家名字
	private TextView tv_doc_header;// 专家头衔
	private TextView tv_doctor_intro; // 专家介绍
	private TextView tv_no_time;// 没有出诊时间
	private Button bt_time1;// 预约按钮1
	private Button bt_time2;// 预约按钮2
	private Button bt_time3;// 预约按钮3
	private ImageView iv_time1;
	private ImageView iv_time2;
	private RelativeLayout rl_doctor_detalis;

	/**
	 * 出诊信息列表集合
	 */
	ArrayList<Schedule> tempscheList = null;
	ArrayList<Schedule> scheList = null;
	// in parses both the schedule dates and the chosen date for the filter comparison.
	SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat out = new SimpleDateFormat("MM-dd");

	private Reservation info = null;
	private Room childDepart = null;

	@SuppressLint("SimpleDateFormat")
	public SpecialCliNicView(DoctorDetail doctor, Context mContext,
			Room childDepart) {
		super(mContext);
		this.mContext = mContext;
		this.doctor = doctor;
		this.childDepart = childDepart;

		info = new Reservation();
		if (viewGroup == null) {
			viewGroup = (ViewGroup) LayoutInflater.from(mContext).inflate(
					R.layout.view_special_clinic, null);
			ll_Title = (LinearLayout) viewGroup.findViewById(R.id.ll_Title);
			tv_doctor_name = (TextView) viewGroup
					.findViewById(R.id.tv_doctor_name);
			tv_doc_header = (TextView) viewGroup
					.findViewById(R.id.tv_doc_header);
			tv_doctor_intro = (TextView) viewGroup
					.findViewById(R.id.tv_doctor_intro);
			tv_no_time = (TextView) viewGroup.findViewById(R.id.tv_no_time);
			bt_time1 = (Button) viewGroup.findViewById(R.id.bt_time1);
			bt_time2 = (Button) viewGroup.findViewById(R.id.bt_time2);
			bt_time3 = (Button) viewGroup.findViewById(R.id.bt_time3);
			iv_time1 = (ImageView) viewGroup.findViewById(R.id.iv_time1);
			iv_time2 = (ImageView) viewGroup.findViewById(R.id.iv_time2);
			image = (ImageView) viewGroup.findViewById(R.id.iv_doctor_image);
			rl_doctor_detalis = (RelativeLayout) viewGroup
					.findViewById(R.id.rl_doctor_detalis);
			// The detail area and all three buttons share this view's onClick, which dispatches on
			// view id.
			rl_doctor_detalis.setOnClickListener(this);
			bt_time1.setOnClickListener(this);
			bt_time2.setOnClickListener(this);
			bt_time3.setOnClickListener(this);
		}
		addView(viewGroup);
		initView();
	}

	private void initView() {
		if (doctor != null) {
			tv_doctor_name.setText(doctor.getExpertName());
			tv_doc_header.setText(doctor.getExpertTitle());
			tv_doctor_intro.setText(doctor.getExpertDesc());

			// 专家头像，加载完成前显示默认医生图片
			PicassoHelper.with(mContext).load(doctor.getImgUrl())
					.placeholder(R.drawable.bg_doctor_default).into(image);
			// Slot selection reads the doctor's schedules, so it runs only when doctor is
			// non-null.
			setReservationTime();
		}
	}

	/*
	 * 预约时间设置
	 * */
	private void setReservationTime() {

		tempscheList = doctor.getSchedules();
		scheList = new ArrayList<Schedule>();
		try {
			for (int i = 0; i < tempscheList.size(); i++) {
				// 筛选模式：只保留所选日期中有余号且未停诊的出诊信息
				if (CliNic.choiceMode) {
					// A schedule is open when its remaining count parses above zero and its stop
					// flag is not "1". The count must be an integer string, since a
					// NumberFormatException is not caught here. Open schedules whose date equals
					// CliNic.choiceDate are kept, at most two.
					int _remainCount = Integer.parseInt(tempscheList.get(i)
							.getRemainCount());
					if (_remainCount > 0
							&& !"1".equals(tempscheList.get(i).getStopFlag())) {
						Date choice = in.parse(CliNic.choiceDate);
						Date show = in.parse(tempscheList.get(i).getClinicDate());
						if (choice.equals(show)) {
							scheList.add(tempscheList.get(i));
							isShow = true;
						}
						if (scheList.size() == 2) {
							break;
						}
					}
				} else {
					// Without a filter the first two open schedules are kept. For example, counts
					// 0, 3, 5, 2 with no stop flags keep the second and third, and the loop then
					// breaks.
					int _remainCount = Integer.parseInt(tempscheList.get(i)
							.getRemainCount());
					if (_remainCount > 0
							&& !"1".equals(tempscheList.get(i).getStopFlag())) {
						scheList.add(tempscheList.get(i));
						if (scheList.size() == 2) {
							break;
						}
					}
				}
			}
		} catch (ParseException e) {
			// A parse failure stops selection, keeping what was already collected.
			e.printStackTrace();
		}
		// Only the first card built while titleFlag is still true shows the title, and only if it
		// is unfiltered or has a match; it then clears the flag. For example, in filter mode a
		// non-matching first card stays untitled and the next matching card gets the title.
		if (CliNic.titleFlag && (isShow || !CliNic.choiceMode)) {
			ll_Title.setVisibility(View.VISIBLE);
			CliNic.titleFlag = false;
		} else {
			ll_Title.setVisibility(View.GONE);
		}
		switch (scheList.size()) {
		// With no open slot, the third button is hidden and the no-time message is shown. Buttons
		// one and two keep their layout visibility.
		case 0: {
			bt_time3.setVisibility(View.GONE);
			tv_no_time.setVisibility(View.VISIBLE);
		}
			break;
		// One slot fills button one. The third button, which opens details, is shown whenever any
		// slot exists.
		case 1: {
			bt_time3.setVisibility(View.VISIBLE);
			tv_no_time.setVisibility(View.GONE);
			setBackground(bt_time1, iv_time1, scheList.get(0));

		}
			break;
		default: {
			bt_time3.setVisibility(View.VISIBLE);
			tv_no_time.setVisibility(View.GONE);
			setBackground(bt_time1, iv_time1, scheList.get(0));
			setBackground(bt_time2, iv_time2, scheList.get(1));

		}
			break;
		}
	}

	/**
	 * 设置预约时间按钮是否可以点击
	 * 
	 * @param btn
	 * @param img
	 * @param schedule
	 */
	private void setBackground(Button btn, ImageView img, Schedule schedule) {
		// Each call shows the button and hides its status image, then greys and disables the
		// button for a full or stopped schedule.
		btn.setVisibility(View.VISIBLE);
		img.setVisibility(View.GONE);
		// 配置预约选项，当剩余数为0，则显示预约已满 ，StopFlag为1时，停诊
		int _remainCount = Integer.parseInt(schedule.getRemainCount());
		if (_remainCount <= 0) {
			btn.setBackgroundResource(R.drawable.reservation_gray);
			img.setBackgroundResource(R.drawable.reservation_full);
			btn.setClickable(false);
		}
		if ("1".equals(schedule.getStopFlag())) {
			btn.setBackgroundResource(R.drawable.reservation_gray);
			img.setBackgroundResource(R.drawable.reservation_stop);
			btn.setClickable(false);
		}

		String time = schedule.getClinicDate();
		String seeTime = Util.getSeeTime(schedule.getSeeTime(), mContext);
		// The label is the formatted date, a space and the formatted see time. If either is null,
		// the button keeps its previous text.
		if (time != null && seeTime != null) {
			String showDate = Util.getDate(time, mContext);
			btn.setText(new StringBuilder(String.valueOf(showDate)).append(" ").append(seeTime).toString());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_time1:
			StartToReservation(0);
			break;
		case R.id.bt_time2:
			StartToReservation(1);
			break;
		// The third button and the detail area both open DoctorDetailsActivity with the doctor and
		// the room.
		case R.id.bt_time3:
		case R.id.rl_doctor_detalis:
			Intent intent = new Intent(mContext, DoctorDetailsActivity.class);
			intent.putExtra("doctor", doctor);
			intent.putExtra("child", childDepart);
			mContext.startActivity(intent);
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

		// index 0 or 1 matches button one or two, which are filled only from the scheList entries
		// at those indexes.
		Schedule schedule = scheList.get(index);
		// 开启预约界面，赋值参数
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

	private void turnToConfirmActivity() {
		Intent intent = new Intent(mContext,
				ReservationInfoConfirmActivity.class);
		// reservationFlag is added only when the booked date equals CliNic.generalDate. That field
		// must be set before a tap, or equals is called on null.
		if (CliNic.generalDate.equals(info.getReserveddate())) {// 当前日期
			intent.putExtra("reservationFlag", true);
		}
		intent.putExtra("info", info);
		mContext.startActivity(intent);
	}
}
