/*
 * Base for member screens. initView finds the shared title bar views, then initTitleView hides the
 * three title buttons and sends back-button taps to the subclass's exit. Subclasses call
 * setContentView before initView.
 */
package com.prirator.jshtcm.app.member;

import android.os.Bundle;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;

public abstract class BaseMActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void initView() {

		findCommonTitleView();
		initTitleView();
	}

	protected void initTitleView() {
		btnTitleButton1.setVisibility(View.INVISIBLE);
		btnTitleButton2.setVisibility(View.INVISIBLE);
		btnTitleButton3.setVisibility(View.INVISIBLE);
		btnTitleBack.setBackgroundResource(R.drawable.btn_titleback_bg);
		btnTitleBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	/**
	 * Called on a back-button tap; each subclass decides how to leave.
	 */
	protected abstract void exit();
}
