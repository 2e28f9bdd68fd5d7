/*
 * Turns a ViewPager into a banner that pages forward on its own and pauses while the user touches
 * it. The constructors swap in a ViewPagerScroller to change how pages scroll. startTimer
 * subscribes to the shared banner tick stream and moves one page on every third tick. Touch down
 * stops the timer, and touch up or cancel starts it again.
 */
package com.prirator.jshtcm.app.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirator.jshtcm.BackgroundTask;

import java.lang.reflect.Field;

import rx.Subscription;
import rx.util.functions.Action1;

public class HomeBannerView extends ViewPager {

	private Subscription timerRunnable;

	public HomeBannerView(Context context) {
		super(context);
		resetScroller();
	}

	public HomeBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		resetScroller();
	}

	/**
	 * Replaces the ViewPager's private mScroller field through reflection. If the field is not
	 * found or cannot be set, the exception is ignored and the pager keeps its default scroller.
	 */
	private void resetScroller() {
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(getContext());

			mScroller.set(this, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public void startTimer() {
		// Ends any earlier subscription first, so repeated start calls, for example on each touch
		// up, leave only one timer running.
		stopTimer();
		timerRunnable = BackgroundTask.getBannerTask().subscribe(new Action1<Long>() {
			@Override
			public void call(Long tick) {
				// Moves only on ticks 3, 6, 9 and so on; tick 0 is skipped. The modulo cycles
				// through the first three pages, so from page 2 the next page is 0.
				if (tick % 3 != 0 || tick == 0) return;
				setCurrentItem((getCurrentItem() + 1) % 3, true);
			}
		});
	}

	public void stopTimer() {
		if (timerRunnable != null) {
			timerRunnable.unsubscribe();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				stopTimer();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startTimer();
				break;
		}
		// Always passes the event on to the pager, so swiping still works while the timer is
		// paused.
		return super.onTouchEvent(event);
	}

}
