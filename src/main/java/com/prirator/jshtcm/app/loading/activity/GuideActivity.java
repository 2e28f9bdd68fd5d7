/*
 * Shows the guide screen by giving a ViewPager a GuideAdapter built with this activity, so the
 * adapter supplies the pages.
 */
package com.prirator.jshtcm.app.loading.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.loading.view.GuideAdapter;

/**
 * 引导页
 * 
 *
 */
public class GuideActivity extends BaseActivity {
    private ViewPager guideViewPager;
    private GuideAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_guide);
	// Must come after setContentView, since the ViewPager is looked up in the inflated layout.
	initView();
    }

    private void initView() {
	guideViewPager = (ViewPager) findViewById(R.id.guide_viewPager);
	adapter = new GuideAdapter(this);
	guideViewPager.setAdapter(adapter);

    }

}
