/*
 * Shows a static layout under the common title bar, with only the back button active.
 */
package com.prirator.jshtcm.app.home.activity;

import android.os.Bundle;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;

/**
 * Where things are in the hospital (text of the layout).
 */
public class HospitalNavigationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospital_navigation);
		findCommonTitleView();
		btnTitleBack.setBackgroundResource(R.drawable.btn_titleback_bg);
		tvTitle.setText(R.string.hospital_location);
		// All three extra title buttons are hidden, leaving the back button and the title text.
		btnTitleButton1.setVisibility(View.GONE);
		btnTitleButton2.setVisibility(View.GONE);
		btnTitleButton3.setVisibility(View.GONE);
	}

	public void onClick(View v) {
		// Only the back button is handled; a click on any other view does nothing.
		if (v.getId() == R.id.btn_title_back) {
			finish();
		}
	}
}
