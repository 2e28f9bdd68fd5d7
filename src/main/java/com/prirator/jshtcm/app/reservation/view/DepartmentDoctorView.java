/*
 * Builds one department's doctor list. General-registration doctors are rendered first, and
 * specialist doctors are collected and appended after them. In filter mode, only entries that
 * report a matching schedule are added. It sets the static CliNic flags that the entry views read
 * while they are built, so the flags must be set before any entry view is created.
 */
package com.prirator.jshtcm.app.reservation.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;

import java.util.ArrayList;
import java.util.List;

public class DepartmentDoctorView {

	public boolean choiceMode = false;
	private Room childDepart = null;
	/**
	 * 容纳内容三甲View 专家特约View 普通默认界面的View的ViewGroup
	 */
	private LinearLayout ll_CliNic_List;
	/**
	 * 整个门诊View
	 */
	private ViewGroup viewGroup;
	/**
	 * Activity引用
	 */
	private Activity mActivity;

	public DepartmentDoctorView(ArrayList<DoctorDetail> doctorList,
			Activity activity, Room child) {
		super();
		mActivity = activity;
		this.doctorList = doctorList;
		this.childDepart = child;
	}

	/**
	 * Inflates the layout once and caches it. This also finds the list container, so getView must
	 * run before loadData or the addView calls fail.
	 */
	public View getView() {
		if (viewGroup == null) {
			viewGroup = (ViewGroup) LayoutInflater.from(mActivity).inflate(
					R.layout.view_doctorlist, null);
			ll_CliNic_List = (LinearLayout) viewGroup
					.findViewById(R.id.ll_CliNic_List);
		}
		return viewGroup;
	}

	public void loadData(boolean flag) {
		// 如果筛选后将标题设为true；
		CliNic.choiceMode = flag;
		// Resetting titleFlag lets the first qualifying specialist view show the shared title
		// again. That view clears the flag, so each load shows the title at most once.
		CliNic.titleFlag = true;
		this.choiceMode = flag;

		if (clinicList == null) {
			clinicList = new ArrayList<CliNic>();
		}
		// Clearing the old entries makes a repeated load replace the list rather than append to
		// it.
		if (ll_CliNic_List != null) {
			clinicList.clear();
			ll_CliNic_List.removeAllViews();
		}

		for (int i = 0; i < doctorList.size(); i++) {
			DoctorDetail doctor = doctorList.get(i);
			// 普通挂号
			if ("1".equals(doctor.getOrdinaryFlag())) {
				if (doctor.getSchedules().size() > 0) {
					GeneralCliNic generalCliNic = new GeneralCliNic(doctor,
							childDepart);
					View view = generalCliNic.getView(mActivity);
					if (!CliNic.choiceMode || generalCliNic.isShow()) {
						ll_CliNic_List.addView(view);
					}
				}
				// 三甲专家
			} else {
				SpecialCliNic specialCliNic = new SpecialCliNic(doctor,
						childDepart);
				clinicList.add(specialCliNic);
			}
		}

		// Specialist views are created here, after all general ones, so the title goes to the
		// first qualifying specialist in list order.
		for (int i = 0; i < clinicList.size(); i++) {
			View view = clinicList.get(i).getView(mActivity);
			if (!CliNic.choiceMode
					|| ((SpecialCliNic) clinicList.get(i)).isShow()) {
				ll_CliNic_List.addView(view);
			}
		}

		if (ll_CliNic_List.getChildCount() == 0) {
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.view_doctorlist_nodata, null);
			ll_CliNic_List.addView(view);
		}
	}

	/**
	 * 专家医生列表集合
	 */
	private ArrayList<DoctorDetail> doctorList;

	/**
	 * 所包含的专家分类
	 */
	private List<CliNic> clinicList;

	public ArrayList<DoctorDetail> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<DoctorDetail> doctorList) {
		this.doctorList = doctorList;
	}
}
