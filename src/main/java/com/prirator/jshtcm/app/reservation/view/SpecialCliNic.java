/*
 * Wraps a SpecialCliNicView for one specialist, creating it on the first getView call and
 * returning the same view after that.
 */
package com.prirator.jshtcm.app.reservation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;

/*
 * 专家门诊挂号View
 * */
public class SpecialCliNic extends CliNic {

	private ViewGroup viewGroup;
	private DoctorDetail doctor = null;
	private Room childDepart = null;

	public SpecialCliNic(DoctorDetail doctor, Room child) {
		this.doctor = doctor;
		this.childDepart = child;
	}

	@Override
	public View getView(Context mContext) {
		if (viewGroup == null) {
			viewGroup = new SpecialCliNicView(doctor, mContext, childDepart);
		}
		return viewGroup;
	}

	/**
	 * Valid only after getView has run; before that viewGroup is null and the cast dereference
	 * fails.
	 */
	public boolean isShow() {
		return ((SpecialCliNicView) viewGroup).isShow;
	}
}
