/*
 * Shows a success or failure fragment for a registration or reservation result, chosen by the
 * Serializable "resultType" extra compared by reference with ComConstant.ResultType.SUCCESS. A
 * success also clears BespeakFragment.lastSessionId. Both the title-bar back button and the system
 * back key end the same way. On success they first start MainTabActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, and in every case they then finish this screen. initEvents fetches
 * three event objects by class into fields.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.eventdispatch.event.PageEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.ResultFailedFragment;
import com.prirator.mm.module.fragment.ResultSuccessFragment;
import com.prirator.mm.module.fragment.maintabchildfrag.BespeakFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 预约挂号结果界面
 */
@ContentView(R.layout.activity_reserve_or_registration_result)
public class RegOrReserveResultActivity extends BasicActivity {

    private ResultSuccessFragment successFragment;
    private ResultFailedFragment failedFragment;
    private PageEventModel resultEventHandler;
    private LogicEvent reserveEventHandler;
    private DbEvent registrationEventHandler;

    /**
     * 初始化成功与失败
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        MobclickAgent.d(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getIntent().hasExtra("resultType")) {
            // Any value other than the SUCCESS constant, including one of another type, shows the
            // failure fragment.
            if (getIntent().getSerializableExtra("resultType") == ComConstant.ResultType.SUCCESS) {
                Log.d("aaa", "getIntent SUCCESS");
                // This static field is cleared every time a success result is displayed, before
                // the fragment is created.
                BespeakFragment.lastSessionId = "";
                successFragment = ResultSuccessFragment.newInstance();
                transaction.replace(R.id.fl_res_reg_result, successFragment);
            } else {
                Log.d("aaa", "getIntent FAILED");
                failedFragment = ResultFailedFragment.newInstance();
                transaction.replace(R.id.fl_res_reg_result, failedFragment);
            }
            // The title is set for both outcomes, but only when the extra exists. Without the
            // extra, no fragment is added and the title is left untouched.
            titleName.setText(getString(R.string.order_info));
            transaction.commit();
        }
    }

    /**
     * Event初始化
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        // getEvent is looked up by class, so each field holds whatever the base activity returns
        // for that event type.
        resultEventHandler = getEvent(PageEventModel.class);
        reserveEventHandler = getEvent(LogicEvent.class);
        registrationEventHandler = getEvent(DbEvent.class);
    }

    /**
     * 返回键回到上一级页面
     */
    @OnClick(R.id.ivLeftThird)
    private void back(View view) {
        // Only a success returns to the main tabs. A failure just finishes, going back to the
        // previous screen in the stack.
        if (getIntent().getSerializableExtra("resultType") == ComConstant.ResultType.SUCCESS) {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            // CLEAR_TOP removes any activities above an existing MainTabActivity in the task and
            // brings it to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * 返回按键
     */
    @Override
    public void onBackPressed() {
        // The base back handling runs first. The main-tab start and the finish call below still
        // run after it.
        super.onBackPressed();
        if (getIntent().getSerializableExtra("resultType") == ComConstant.ResultType.SUCCESS) {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
