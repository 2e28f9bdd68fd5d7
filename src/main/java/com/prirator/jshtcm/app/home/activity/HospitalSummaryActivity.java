/*
 * Static hospital summary page: the summary text comes from a string resource rendered as HTML,
 * one row dials the hospital and another opens HospitalNavigationActivity. The title back button
 * finishes the screen. findCommonTitleView must run before initView, because initView configures
 * the inherited title widgets and hides all three title buttons.
 */
package com.prirator.jshtcm.app.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.shared.manager.IntentManager;

public class HospitalSummaryActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvSummary;
	private LinearLayout llHospitalPhone;
	private LinearLayout llHospitalLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_summary);
		findCommonTitleView();
		initView();
	}

	private void initView() {
		btnTitleBack.setBackgroundResource(R.drawable.btn_titleback_bg);
		btnTitleBack.setOnClickListener(this);

		tvTitle.setText(R.string.home_summary);
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);

		tvSummary = (TextView) findViewById(R.id.tv_hospital_summary);
		// Html.fromHtml turns markup in the resource into styled text, so the string can use tags
		// such as line breaks and bold.
		tvSummary.setText(Html.fromHtml(getString(R.string.hospital_summary)));

		llHospitalPhone = (LinearLayout) findViewById(R.id.ll_hospital_phone);
		llHospitalPhone.setOnClickListener(this);

		llHospitalLocation = (LinearLayout) findViewById(R.id.ll_hospital_location);
		llHospitalLocation.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_hospital_location:
			startActivity(new Intent(this, HospitalNavigationActivity.class));
			break;
		case R.id.ll_hospital_phone:
			// The number comes from the row's tag rather than from code. The tag must be set,
			// since calling toString on a null tag throws.
			IntentManager.makeCall(this, v.getTag().toString());
			break;
		case R.id.btn_title_back:
			finish();
			break;
		default:
			break;
		}
	}

}
