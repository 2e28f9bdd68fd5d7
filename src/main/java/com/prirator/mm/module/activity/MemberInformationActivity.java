/*
 * Lists the patient entries of the logged-in user in a swipe-menu list. fillPatientInfo builds a
 * one-item list from UserManager's current user; setupMenu attaches the menu creator and item
 * listener and then calls refreshList. refreshList creates the adapter the first time and later
 * passes the new list to it. When a screen returns request 1 with result 777, both steps run
 * again, so the list is rebuilt from the current user.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.adapter.MySimpleAdapter;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.module.BasicActivity;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊人
 *
 */
@ContentView(R.layout.activity_memberinfor)
public class MemberInformationActivity extends BasicActivity {
	@ViewInject(R.id.lv_member_info)
	private SwipeMenuListView memberListView;

	/**
	 * Null until the first refreshList; after that the same adapter is reused and only its data is
	 * replaced.
	 */
	private MySimpleAdapter<PatientInfo> adapter;
	private SwipeMenuCreator menuCreator;

	private List<PatientInfo> patients ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        this.titleName.setText(getString(R.string.app_title_memberinfo));
		fillPatientInfo();
        setupMenu();
    }

	/**
	 * 绑定本地的用户信息，目前只有一条
	 */
	private void fillPatientInfo(){
		// A new list is built on each call, so on repeat calls refreshList hands the adapter a
		// different list object through setmObjs.
		this.patients = new ArrayList<PatientInfo>();

		PatientInfo info = new PatientInfo();
		info.setNeedHideInfo(false);
		info.setPatientID(UserManager.getCurrentUser().getIdNo());
		info.setPatientName(UserManager.getCurrentUser().getName());
		info.setPatientPhoneNum(UserManager.getCurrentUser().getPhoneNumber());
		this.patients.add(info);
	}

	/**
	 * 绑定适配器和事件
	 */
	private void setupMenu(){
		this.menuCreator = new MemberMenuCreator(this);
		this.memberListView.setOnMenuItemClickListener(new MemberMenuItemClickListener(this));
		this.memberListView.setMenuCreator(menuCreator);
		this.refreshList();
	}

	/**
	 * 数据适配
	 */
	private void refreshList() {
		if (adapter == null) {
			// The field-name array and the view-id array both have three entries, given in
			// matching order; the last id is passed separately from them.
			adapter = new MySimpleAdapter<PatientInfo>(this, patients,
					R.layout.view_item_patient_info_lv, new String[]{"patientName", "showPatientID", "showPatientPhoneNum"},
					new int[]{R.id.tv_patient_name, R.id.tv_patient_id, R.id.tv_patient_phone_num},
					R.id.iv_patient_phone_num_edit);

			memberListView.setAdapter(adapter);
		}else{
			adapter.setmObjs(patients);
			adapter.notifyDataSetChanged();
		}
	}

	@OnClick(R.id.img_title_back)
	private void back(View view){
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both steps run again here: setupMenu sets the listeners again, and refreshList takes its
		// else branch because the adapter already exists.
		if (requestCode == 1 && resultCode == 777){
			//更新adapter
			this.fillPatientInfo();
			this.setupMenu();
		}
	}
}
