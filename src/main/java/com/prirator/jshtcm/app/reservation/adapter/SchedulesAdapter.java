/*
 * Lists one doctor's schedule slots as buttons labelled with date, weekday and time. Slots with no
 * remaining count, or with stop flag "1", are greyed and made unclickable. A click fills one
 * shared Reservation with hospital, department, fee, date and doctor data. If the user is logged
 * in it adds their identity and opens ReservationInfoConfirmActivity for a result; otherwise it
 * shows LoginDialog and continues only if the user is logged in once the dialog is dismissed.
 */
package com.prirator.jshtcm.app.reservation.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.Account;
import com.prirator.jshtcm.app.account.dialog.LoginDialog;
import com.prirator.jshtcm.app.reservation.activity.ReservationInfoConfirmActivity;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.reservation.view.CliNic;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;
import com.prirator.jshtcm.app.shared.bean.Reservation;
import com.prirator.jshtcm.app.shared.bean.Schedule;
import com.prirator.jshtcm.app.shared.bean.User;
import com.prirator.jshtcm.util.Util;

import java.util.ArrayList;

public class SchedulesAdapter extends BaseAdapter {

	private ArrayList<Schedule> scheList;
	private Activity mActivity;
	private Room childDepart;
	private DoctorDetail doctor;
	/**
	 * One Reservation is reused for every click, and each click overwrites the fields it sets
	 * before the object is sent as an extra.
	 */
	private Reservation info;

	public SchedulesAdapter(DoctorDetail doctor, Activity activity, Room child) {
		mActivity = activity;
		childDepart = child;
		this.doctor = doctor;
		// A null doctor gives an empty list, so getCount returns 0 and no rows are drawn.
		if (doctor == null)
			scheList = new ArrayList<Schedule>();
		else
			scheList = doctor.getSchedules();
		info = new Reservation();
	}

	@Override
	public int getCount() {
		return scheList.size();
	}

	@Override
	public Object getItem(int position) {
		return scheList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(
					R.layout.schedule_item, null);
			// On inflation the original backgrounds are saved in the views' tags, so that
			// setReservationTime can restore them on a recycled row that an earlier slot had
			// greyed.
			View newBtn = convertView.findViewById(R.id.bt_item);
			newBtn.setTag(newBtn.getBackground());
			View newImage = convertView.findViewById(R.id.iv_item);
			newImage.setTag(newImage.getBackground());
		}

		Button btn = (Button) convertView.findViewById(R.id.bt_item);
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_item);
		// A new listener is attached on every bind to carry the current position. Setting a click
		// listener also makes the button clickable again, undoing any earlier setClickable(false)
		// before the checks below run.
		btn.setOnClickListener(new onTimeClickListener(position));

		setReservationTime(btn, image, position);

		return convertView;
	}

	private void setReservationTime(Button btn, ImageView image, int position) {
		Schedule schedule = scheList.get(position);
		if (schedule != null) {
			String date = Util.getDate(schedule.getClinicDate(), mActivity);
			String week = Util.getDayOfWeek(schedule.getClinicDate());
			String time = Util.getSeeTime(schedule.getSeeTime(), mActivity);
			btn.setText(date + " " + week + " " + time);
			// Integer.parseInt throws NumberFormatException if the remaining count is null or not
			// numeric.
			int _remainCount = Integer.parseInt(schedule.getRemainCount());
			btn.setBackgroundDrawable((Drawable) btn.getTag());
			image.setBackgroundDrawable((Drawable) image.getTag());

			if (_remainCount <= 0) {
				btn.setBackgroundResource(R.drawable.reservation_gray);
				image.setBackgroundResource(R.drawable.reservation_full);
				btn.setClickable(false);
			}
			
			// Checked after the count, so when both apply the stop image replaces the full image.
			// For example, a count of 0 with stop flag "1" shows reservation_stop.
			if ("1".equals(schedule.getStopFlag())) {
				btn.setBackgroundResource(R.drawable.reservation_gray);
				image.setBackgroundResource(R.drawable.reservation_stop);
				btn.setClickable(false);
			}
		}
	}

	class onTimeClickListener implements View.OnClickListener {

		private int position;

		public onTimeClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			StartToReservation(position);
		}

	}

	private void StartToReservation(int index) {
		Schedule schedule = scheList.get(index);
		
		// The hospital code and name are fixed strings, not taken from the schedule or the
		// department.
		info.setHosCode("13102");
		info.setSchcode(schedule.getScheduFlow());
		info.setHosname("省中医");
		// The user key is the device IMEI returned by Util.getIMEI, not an account id.
		info.setUserPkId(Util.getIMEI(mActivity));
		
		info.setDepid(childDepart.getCode());
		info.setDepname(childDepart.getName());
		
		info.setTotalFee(schedule.getTotalFee());
		info.setRegisterFee(schedule.getRegisterFee());
		info.setDiagnoseFee(schedule.getDiagnoseFee());
		info.setAdditionalFee(schedule.getAdditionalFee());
		
		info.setReserveddate(schedule.getClinicDate());
		info.setReservedtime(schedule.getRealSeeTime());
		
		info.setImgUrl(doctor.getImgUrl());
		info.setDoctorName(doctor.getExpertName());

		// The identity fields are filled only from the logged-in user, in this branch or in the
		// dismiss callback.
		if (Account.current.isLogin()) {
			User user = Account.current.getUser();
			info.setIdnum(user.getIdNo());
			info.setName(user.getName());
			info.setPhoneNumber(user.getPhoneNumber());
			turnToConfirmActivity();
		} else {
			LoginDialog dialog = new LoginDialog(mActivity);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface arg0) {
					// Any dismissal lands here, so if the dialog closes without a login no confirm
					// screen opens.
					if (Account.current.isLogin()) {
						User user = Account.current.getUser();
						info.setIdnum(user.getIdNo());
						info.setName(user.getName());
						info.setPhoneNumber(user.getPhoneNumber());
						turnToConfirmActivity();
					}
				}
			});
			dialog.show();
		}

	}

	private void turnToConfirmActivity() {
		Intent intent = new Intent(mActivity,
				ReservationInfoConfirmActivity.class);
		// The reservationFlag extra is added only when the reserved date equals
		// CliNic.generalDate, and otherwise it is absent.
		if (CliNic.generalDate.equals(info.getReserveddate()))
			intent.putExtra("reservationFlag", true);
		intent.putExtra("info", info);
		// Request code 0 returns the result to mActivity's onActivityResult, not to this adapter.
		mActivity.startActivityForResult(intent, 0);
	}
}
