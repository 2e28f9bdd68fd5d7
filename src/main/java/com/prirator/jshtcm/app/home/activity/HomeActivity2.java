/*
 * Bare home-screen variant: it inflates activity_home_2, reports resume and pause to the
 * statistics service, and has the same double-back exit as the main home screen. Its view and data
 * setup methods are empty, so onCreate and onResume only lay out the screen.
 */
package com.prirator.jshtcm.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.InvisibleActivity;

public class HomeActivity2 extends BaseActivity {

	/**
	 * This is 0 at start, so the first back press always shows the toast. A second press within
	 * 2000 ms exits through InvisibleActivity.
	 */
	private long mExitTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_2);
		initData();
		initView();
	}


	@Override
	protected void onResume() {
		super.onResume();
        StatService.onResume(this);
		initData();
	}

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

	private void initView() {

	}

	private void initData() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, getString(R.string.click_back_again), Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				exitApp(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void exitApp(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, InvisibleActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		((Activity) context).finish();
	}
}
