/*
 * Base screen for activities that share one static EventBuilder, which must be set through
 * setEventManager before any subclass is created. Without it, onCreate only logs an error and
 * skips both event setup and swipe-back setup. In single-event mode, the activity's handler is
 * registered with the shared manager on create and removed from it on destroy. In multi-event
 * mode, each Event fetched through getEvent is remembered, and the handler is removed from each of
 * them on destroy. The swipe-back methods delegate to a helper that exists only after a successful
 * onCreate.
 */
package com.prirator.mm.module;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import com.prirator.mm.eventbus.event.Event;
import com.prirator.mm.core.event.EventBuilder;
import com.prirator.mm.common.view.swipeback.SwipeBackActivity;
import com.prirator.mm.common.view.swipeback.SwipeBackActivityHelper;
import com.prirator.mm.common.view.swipeback.SwipeBackLayout;
import com.prirator.mm.common.view.swipeback.SwipeBackUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 场景类的基类
 */
public abstract class BaseActivity extends FragmentActivity implements SwipeBackActivity {

	private static final String LOG_TAG = "BaseActivity";

	// 事件管理器
	private static EventBuilder eventManager = null;
	private  SwipeBackActivityHelper swipeBackHelper;
	private Handler handler = null;
	/**
	 * The field is private and has no setter, so subclasses switch on multi-event mode by
	 * overriding isMultiEventEnabled.
	 */
	private boolean multiEventEnabled = false;
	private Set<Event> events = new HashSet<Event>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before content is added, which is why this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.d(LOG_TAG, "isInit() = " + isInit());
		if (!isInit()) {
			Log.e(LOG_TAG, "Launched the first should be the LauncheActivity's subclass:" + getClass().getName(), new Throwable());
		} else {
			if (!isMultiEventEnabled()) {
				// The handler is registered before initEvents runs, so events set up there can
				// already deliver messages to handleMessage.
				eventManager.register(getHandler());
			}
			try {
				initEvents();
			} catch (Exception e) {
				Log.e(LOG_TAG, "Init events failed :" + e.getMessage(), e);
			}
			// The helper is created only on this path, so getSwipeBackLayout,
			// setSwipeGestureEnabled and endSwipeBack expect the manager to have been set before
			// creation.
			swipeBackHelper = new SwipeBackActivityHelper(this);
			swipeBackHelper.init();
		}
	}

	/**
	 * Because super is not called, the framework keeps no saved view or fragment state for
	 * recreating this screen.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存实例状态
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (swipeBackHelper != null) {
			swipeBackHelper.onPostCreate();
		}
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackHelper.getSwipeBackLayout();
	}

	@Override
	public void setSwipeGestureEnabled(boolean enable) {
		getSwipeBackLayout().setEnableGesture(enable);
	}

	@Override
	public void endSwipeBack() {
		SwipeBackUtils.convertActivityFromTranslucent(this);
		getSwipeBackLayout().scrollToFinishActivity();
	}

	/**
	 * 设置全局事件管理器
	 */
	protected static final void setEventManager(EventBuilder eventConder) {
		eventManager = eventConder;
	}

	@SuppressLint("HandlerLeak")
	private Handler getHandler() {
		if (handler == null) {
			// The handler is created once and reused, so registration and unregistration act on
			// the same instance.
			handler = new EventMessageHandler(this);
		}
		return handler;
	}

	protected void handleMessage(Message message) {
	}

	protected boolean isInit() {
		return eventManager != null;
	}

	protected boolean isMultiEventEnabled() {
		return multiEventEnabled;
	}

	/**
	 * Expects the shared manager to be set, and returns null when the event class is unknown. In
	 * multi-event mode, each event that is found is added to the set that onDestroy later walks.
	 */
	protected final <T extends Event> T getEvent(Class<T> clzz) {
		Event tmpEvent = eventManager.getEvent(clzz);
		Log.d(LOG_TAG, "event = " + (tmpEvent == null));
		if (isMultiEventEnabled() && tmpEvent != null) {
			if (!events.contains(tmpEvent)) {
				events.add(tmpEvent);
			}
		}
		if (tmpEvent == null) {
			Log.e(LOG_TAG, "Event not found: " + clzz.getName());
			return null;
		}
		return (T) tmpEvent;
	}

	/**
	 * This screen no longer gets the event's messages.
	 */
	protected void unregisterEvent(Event event) {
		event.unregister(getHandler());
	}

	/**
	 * 子类在此初始化事件，创建时调用
	 */
	protected abstract void initEvents();

	@Override
	protected void onDestroy() {

		// 初始化在创建完成即加入监听
		// 在destroy被调用时再去掉监听
		Handler iHandler = getHandler();
		if (iHandler != null) {
			// 如果是多事件多监听
			if (isMultiEventEnabled() && events != null) {
				// Each event fetched through getEvent has this handler removed.
				for (Event event : events) {
					event.unregister(iHandler);
				}
			} else {
				if (eventManager != null) {
					eventManager.unregister(iHandler);
				}
			}
		}
		super.onDestroy();
	}

	/**
	 * onDestroy unregisters whichever handler is set at that time, and that may not be the one
	 * registered in onCreate.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
}
