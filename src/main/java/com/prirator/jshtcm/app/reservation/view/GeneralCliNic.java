/*
 * Wraps a GeneralCliNicView for one doctor. The view is built on the first getView call and reused
 * afterwards.
 */
package com.prirator.jshtcm.app.reservation.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;

/*
 * 普通门诊挂号View
 * */

public class GeneralCliNic extends CliNic {

	private ViewGroup viewGroup;
	private DoctorDetail doctor = null;
	private Room childDepart = null;

	public GeneralCliNic(DoctorDetail doctor, Room child) {
		super();
		this.doctor = doctor;
		this.childDepart = child;
	}

	@Override
	public View getView(Context mContext) {
		if (viewGroup == null) {
			viewGroup = new GeneralCliNicView(doctor, mContext, childDepart);
		}
		return viewGroup;
	}

	/**
	 * Reads the flag from the cached view, so getView must have been called first; before that
	 * viewGroup is null.
	 */
	public boolean isShow() {
		return ((GeneralCliNicView) viewGroup).isShow;
	}
}
