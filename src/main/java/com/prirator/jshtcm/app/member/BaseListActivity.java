/*
 * Base for member list screens with pull-down refresh. onCreate sets the shared list layout, then
 * calls the subclass's initData before initView. initView wires a PullToRefreshScrollView whose
 * pull-down gesture calls the subclass's onRefresh. Subclasses add their rows to ll_parentView.
 */
package com.prirator.jshtcm.app.member;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.prirator.jshtcm.R;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshBase;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshScrollView;

/**
 * 带下拉刷新的列表页面基类
 */

public abstract class BaseListActivity extends BaseMActivity {

	protected LinearLayout ll_parentView;
	protected PullToRefreshScrollView refresh_view;
	/**
	 * Only pull-down does anything; pull-up is empty, matching the PULL_FROM_START mode set in
	 * initView.
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> scrollRefresh = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

		public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			onRefresh();
		}

		public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listformember);
		// Data is prepared before the views are looked up, so subclass fields exist when initView
		// runs.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		super.initView();
		ll_parentView = (LinearLayout) findViewById(R.id.ll_parent);
		refresh_view = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
		refresh_view.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：");
		// Limits the gesture to pulling down from the top of the list.
		refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refresh_view.setOnRefreshListener(scrollRefresh);
	}

	/**
	 * 初始化一般数据
	 */
	public abstract void initData();

	/**
	 * 下拉刷新的调用
	 */
	public abstract void onRefresh();

}
