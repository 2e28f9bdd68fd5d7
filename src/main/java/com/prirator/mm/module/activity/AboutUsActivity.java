/*
 * Shows an about page whose layout, version view and back handler are bound through xUtils
 * annotations. The page has a white title bar and the app version prefixed with "v", and the title
 * back icon closes it.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 关于我们
 */
@ContentView(R.layout.activity_about_us)
public class AboutUsActivity extends BasicActivity {

	@ViewInject(R.id.tv_version)
	TextView versionText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before versionText or the @OnClick method is used, since it fills the annotated
		// field and wires the click handler.
		ViewUtils.inject(this);
		super.initTitleOnly();
		this.titleName.setText("关于我们");
		((ViewGroup) titleName.getParent()).setBackgroundColor(getResources()
				.getColor(R.color.white));
		// Called only after injection, because versionText is null until ViewUtils.inject fills
		// it.
		showVersion();
	}

	private void showVersion() {
		versionText.setText("v"
				+ CommonUtils.getVersionName(AboutUsActivity.this));
	}

	@OnClick(R.id.img_title_back)
	private void back(View button) {
		this.finish();
	}
}
