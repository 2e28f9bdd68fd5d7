/*
 * Manages the user's frequently-used patients in a swipe-menu list. The first row is built from
 * the logged-in user, followed by the patients from the memory cache or the server. initViews
 * builds that self entry, the menu creator and the menu listener, then loadCachedPatients shows
 * cached data or requests the list. Responses go to PatientListCallback and DeletePatientCallback,
 * both given this activity. The list is reloaded on pull-to-refresh, on most activity results, and
 * in onResume when the static needReload flag is set.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.MySimpleAdapter;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.module.BasicActivity;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 常用就诊人
 */
@ContentView(R.layout.activity_common_used_patient)
public class CommUsedPatientActivity extends BasicActivity {
	@ViewInject(R.id.lv_common_userd_patient)
	private SwipeMenuListView patientListView;

	ArrayList<PatientInfo> patientList;
	@ViewInject(R.id.btn_common_userd_patient_add_patient)
	private Button addButton;

	private MySimpleAdapter<PatientInfo> patientAdapter;
	private SwipeMenuCreator menuCreator;

	private PatientInfo selfPatient;

	/**
	 * Stays true until initViews runs. This lets a 999 result run initViews after onCreate
	 * returned early for login; later 999 results only reload the list.
	 */
	private boolean initialized = true;

	/**
	 * Static, so other screens can set it without holding this activity; onResume clears it before
	 * reloading.
	 */
	public static boolean needReload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		this.initTitleOnly();
		this.initErrorTip((ErrorTips.Type) null);
		// The pull-refresh and error-tip setup run before the login check, so they exist even when
		// initViews is deferred.
		this.initPullRefresh((ViewGroup) patientListView);
		if (eventModelB.checkLogin(this)) {
			return;
		}
		this.initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (needReload) {
			needReload = false;
			requestPatientList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For example, request 99 with result 0 closes the page. Result 999 before initialization
		// builds the views, and anything else reloads the list.
		if (requestCode == 99 && resultCode != 999) {
			finish();
		} else if (resultCode == 999 && initialized) {
			initViews();
		} else {
			requestPatientList();
		}
	}

	@OnClick(R.id.img_title_back)
	private void back(View button) {
		this.finish();
	}

	@OnClick(R.id.btn_common_userd_patient_add_patient)
	private void onAddPatient(View button) {
		// The limit of 5 counts the self row, so at most four other patients fit.
		if (patientList != null && patientList.size() == 5) {
			com.ab.c.h.a(CommUsedPatientActivity.this, "已超过可添加人数");
		} else {
			startActivity(new Intent(CommUsedPatientActivity.this, AddNewPatientActivity.class));
			MobclickAgent.c(CommUsedPatientActivity.this, "compatient_add_um_eid");
		}
	}

	void showPatients(List<PatientInfo> data) {
		// The same list object is cleared and refilled, so the adapter, which holds it, sees the
		// new rows.
		if (patientList == null)
			patientList = new ArrayList<PatientInfo>();
		else
			patientList.clear();
		if (data == null) {
			// With null data the list stays empty, which also hides the add button below.
			this.showErrorTips(super.noDataTips);
		} else {
			hideNoData();
			// LinkedHashSet keeps insertion order and drops rows equal to an earlier one under
			// PatientInfo's equals and hashCode. Because the self entry is added first, it stays
			// at the top, and a server copy equal to it is dropped.
			Set<PatientInfo> unionInfos = new LinkedHashSet<PatientInfo>();// 去掉重复的就诊人
			unionInfos.add(selfPatient);
			unionInfos.addAll(data);
			patientList.addAll(unionInfos);
		}
		patientListView.setMenuCreator(menuCreator);
		// For example, self plus 3 patients gives 4 rows and the button shows. Self plus 4 gives 5
		// rows and the button hides, as does an empty list.
		if (patientList.size() >= 5 || patientList.size() <= 0) {
			if (addButton.getVisibility() == View.VISIBLE) {
				addButton.setVisibility(View.GONE);
			}
		} else {
			if (addButton.getVisibility() == View.GONE) {
				addButton.setVisibility(View.VISIBLE);
			}
		}
		// The adapter is created once; later calls hand it the list again and notify it of the
		// change.
		if (patientAdapter == null) {
			patientAdapter = new MySimpleAdapter<PatientInfo>(CommUsedPatientActivity.this, patientList,
					R.layout.view_item_patient_info_lv, new String[] { "patientName", "showPatientID",
							"showPatientPhoneNum" }, new int[] { R.id.tv_patient_name, R.id.tv_patient_id,
							R.id.tv_patient_phone_num, R.id.iv_patient_phone_num_edit },
					R.id.iv_patient_phone_num_edit, true);

			patientListView.setAdapter(patientAdapter);
		} else {
			patientAdapter.setmObjs(patientList);
			patientAdapter.notifyDataSetChanged();
		}
	}

	void deletePatient(PatientInfo patientInfo) {
		MmApplication.getInstance().checkNetAndShowLoading(this);
		// A delete sends the patient's guarder ID number in the slot the add path fills with an
		// empty string, and sends no SMS code.
		eventDispatcher.sendRequest(new RequestBuilder().modifyPatient(eventModel.getUser().getIdNo(),
				patientInfo.getPatientName(), patientInfo.getPatientID(), patientInfo.getPatientPhoneNum(),
				patientInfo.getGuarderIdNo(), ComConstant.ModifyCommonUserType.DELET, "", eventModel.getUser().getSessionId()),
				CommonPaitentReceiver.class, new DeletePatientCallback(CommUsedPatientActivity.this));
	}

	/**
	 * 常用就诊人管理
	 */
	private void initViews() {
		patientListView.setEnabled(true);
		this.titleName.setText("常用就诊人");
		patientList = new ArrayList<PatientInfo>();
		// The self entry is not masked (needHideInfo false) and is rebuilt from the current user
		// on every initViews.
		this.selfPatient = new PatientInfo();
		this.selfPatient.setNeedHideInfo(false);
		this.selfPatient.setPatientID(eventModel.getUser().getIdNo());
		this.selfPatient.setPatientName(eventModel.getUser().getName());
		this.selfPatient.setPatientPhoneNum(eventModel.getUser().getPhoneNumber());
		menuCreator = new PatientMenuCreator(this);

		patientListView.setOnMenuItemClickListener(new PatientMenuItemListener(this));

		this.initialized = false;
		this.loadCachedPatients();
	}

	private void loadCachedPatients() {
		// 加载就诊人
		CommonPaitentReceiver paitentReceiver = (CommonPaitentReceiver) super.getMemoryCache(CommonPaitentReceiver.class, 0);
		if (paitentReceiver == null || paitentReceiver.getBody() == null || paitentReceiver.getBody().size() == 0) {
			MmApplication.getInstance().checkNetAndShowLoading(this);
			this.requestPatientList();
		} else {
			this.showPatients(paitentReceiver.getBody());
			// No request is made on this path, so the refresh indicator is stopped here rather
			// than by a callback.
			super.pullRefreshView.stopRefresh();
		}
	}

	final void requestPatientList() {
		eventDispatcher.sendRequest(new RequestBuilder().getPatientList(eventModel.getUser().getIdNo(),
				eventModel.getUser().getSessionId(), "13102"),
				CommonPaitentReceiver.class, new PatientListCallback(CommUsedPatientActivity.this));
	}

	@Override
	protected void onPullRefreshReady(AbPullToRefreshView mAbPullToRefreshView) {
		super.onPullRefreshReady(mAbPullToRefreshView);
		// Each pull sends a fresh list request; PatientListCallback handles the result.
		this.requestPatientList();
	}
}
