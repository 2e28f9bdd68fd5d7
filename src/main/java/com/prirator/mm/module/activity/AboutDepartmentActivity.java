/*
 * Shows one department's name and loads its detail text. The static start helper puts a Dep into
 * the launching Intent, and onCreate reads it back under the same key. When a Dep is present,
 * onCreate fills the name view and sends a department-detail request. The response goes to a
 * DepartmentDetailCallback that holds this activity.
 */
package com.prirator.mm.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.hosdata.DataRspReceiver;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.entity.hosdata.DepDetail;
import com.prirator.mm.module.BasicActivity;

/**
 * 科室详情
 */
public class AboutDepartmentActivity extends BasicActivity {

	/**
	 * Intent extra key written by start and read in onCreate; both sides must use it for the Dep
	 * to arrive.
	 */
	private final static String DEP_INFO_KEY = "DepInfo";

	private TextView departmentNameView;
	TextView introView;
	DepDetail depDetail;
	private Dep dep;

	public static void start(Context context, Dep dep) {
		Intent intent = new Intent(context, AboutDepartmentActivity.class);
		intent.putExtra(DEP_INFO_KEY, dep);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_department);
		super.initTitle();
		titleName.setText("科室介绍");
		backButton.setOnClickListener(new AboutDepartmentBackListener(this));
		// Null when the activity is launched without this extra; the name stays unset and no
		// detail request is sent.
		dep = getIntent().getParcelableExtra(DEP_INFO_KEY);
		departmentNameView = (TextView) findViewById(R.id.textView1);
		introView = (TextView) findViewById(R.id.textView2);
		if (dep != null) {
			departmentNameView.setText(dep.getDepartmentName());
			loadDepartmentDetail(dep.getDepartmentId());
		}
	}
	
	private void loadDepartmentDetail(String departmentId) {
		// The loading indicator is raised before the request is queued, so it is already showing
		// while the callback is pending.
		MmApplication.getInstance().checkNetAndShowLoading(this);
		eventDispatcher.sendRequest(new RequestBuilder().getDepartmentDetail("13102", departmentId),
				DataRspReceiver.class, new DepartmentDetailCallback(this));
		
	}

}
