package com.prirator.mm.module;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.prirator.mm.MmApplication;
import com.prirator.mm.core.event.EventBuilder;

public abstract class LauncheActivity extends BaseActivity {
	private static final String TAG = "LauncheActivity";
	protected MmApplication app = MmApplication.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The event builder is stored statically on BaseActivity and set up before super.onCreate;
		// onEventBuilderLoaded runs only when isInit reports it missing.
		if (!isInit()) {//未初始化时加载EventBuilder
			BaseActivity.setEventManager(createEventBuilder(getApplication()));
			Log.d(TAG, "EventBuilder loaded successfully!");
			onEventBuilderLoaded();
		}
		
		super.onCreate(savedInstanceState);
		Log.i("run_activity", getClass().getName());
		app.addActivity(this);//activity都储存
		
	}
	
	@Override
	public void finish() {
		Log.d(TAG, "finish");
		app.removeActivity(this);
		super.finish();
	}

	protected abstract EventBuilder createEventBuilder(Application application);
	
	protected abstract void onEventBuilderLoaded();

}
