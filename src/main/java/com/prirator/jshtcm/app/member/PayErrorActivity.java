/*
 * Shows the payment failure screen: inflates its layout, sets up the shared title bar with its
 * title, and finishes when back is tapped.
 */
package com.prirator.jshtcm.app.member;

import android.os.Bundle;

import com.prirator.jshtcm.R;

/**
 * 
 * 支付失败
 *
 */
public class PayErrorActivity extends BaseMActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_error);
		initView();
		tvTitle.setText(R.string.pay_error_title);
	}

	@Override
	protected void exit() {
		finish();
	}

}
