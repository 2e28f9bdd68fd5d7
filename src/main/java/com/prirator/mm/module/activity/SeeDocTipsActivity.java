/*
 * Shows the appointment notice screen: the layout is injected, the shared title bar is set up and
 * titled, and the back button closes the activity.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 预约须知
 */
@ContentView(R.layout.activity_seedoc_tips) public class SeeDocTipsActivity extends BasicActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        super.initTitleOnly(); // 加载标题栏

        initTitle2();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle2() {
        titleName.setText("预约须知");
    }

    /**
     * 返回
     */
    @OnClick(R.id.btn_back)
    public void backClick(View view) {
        // Bound through the xUtils @OnClick annotation, which ViewUtils.inject wires up in
        // onCreate.
        finish();
    }
}
