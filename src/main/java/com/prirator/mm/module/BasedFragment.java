/*
 * Base fragment whose shared static EventBuilder is built on first use. The first fragment created
 * calls createEventManager with the application and then onEventManagerReady, and every instance
 * then runs initEvents. Unlike BaseActivity, it registers no handler with the manager, and
 * onDestroy only defers to super.
 */
package com.prirator.mm.module;

import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.prirator.mm.eventbus.event.Event;
import com.prirator.mm.core.event.EventBuilder;

public abstract class BasedFragment extends Fragment {

	private static final String LOG_TAG = "BasedFragment";
	private static EventBuilder eventManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "isInit() = " + isInit());
		Log.i("run_fragment", getClass().getName());
		// 首次使用时创建事件管理器
		if (!isInit()) {
			// getActivity is attached by the time onCreate runs. Because the manager is static,
			// only the first fragment instance triggers onEventManagerReady.
			setEventManager(createEventManager(getActivity().getApplication()));
			onEventManagerReady();
		}
		try {
			// A failure in a subclass's event setup is logged and does not stop creation.
			initEvents();
		} catch (Exception e) {
			Log.e(LOG_TAG, "Init events failed :" + e.getMessage(), e);
		}
	}

	protected static final void setEventManager(EventBuilder eventConder) {
		eventManager = eventConder;
	}

	/**
	 * 创建事件管理类
	 */
	protected abstract EventBuilder createEventManager(Application application);

	/**
	 * 接收事件的初始化
	 */
	protected abstract void onEventManagerReady();

	protected boolean isInit() {
		return eventManager != null;
	}

	/**
	 * Returns null and logs an error when the manager has no event for the given class.
	 */
	protected final <T extends Event> T getEvent(Class<T> clzz) {
		Event tmpEvent = eventManager.getEvent(clzz);
		Log.d(LOG_TAG, "event = " + (tmpEvent == null));
		if (tmpEvent == null) {
			Log.e(LOG_TAG, "Event not found: " + clzz.getName());
			return null;
		}
		return (T) tmpEvent;
	}

	/**
	 * 子类在此初始化事件，创建时调用
	 */
	protected abstract void initEvents();

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
