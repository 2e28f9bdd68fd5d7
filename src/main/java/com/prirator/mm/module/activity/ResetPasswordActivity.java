/*
 * Hosts the password reset screen, putting one of two retrieval fragments into a single container
 * according to the launching intent, and closes itself when a result with code 25 comes back.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.RetrievePwdByAllFragment;
import com.prirator.mm.module.fragment.RetrievePwdByAllFragmentOld;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * 重置密码
 */
@ContentView(R.layout.activity_pwdreset)
public class ResetPasswordActivity extends BasicActivity {

    private RetrievePwdByAllFragment byNewFragment;
    private RetrievePwdByAllFragmentOld oldFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lidroid.xutils.ViewUtils.inject(this);
        super.initTitleOnly();
        MobclickAgent.d(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Only an extra equal to ResetPwdType.BY_NEW selects the newer fragment; a missing extra
        // or any other value falls back to the older one, and replace swaps out whatever
        // fl_pwd_reset held.
        if (getIntent().hasExtra("reset_pwd_type") &&
                getIntent().getSerializableExtra("reset_pwd_type") ==
                        ComConstant.ResetPwdType.BY_NEW) {

            byNewFragment = RetrievePwdByAllFragment.newInstance();
            transaction.replace(R.id.fl_pwd_reset, byNewFragment);
        } else {
            oldFragment = RetrievePwdByAllFragmentOld.newInstance();
            transaction.replace(R.id.fl_pwd_reset, oldFragment);
        }
        titleName.setText("重置密码");
        transaction.commit();
    }

    /**
     * 返回按钮点击事件
     */
    @OnClick(R.id.img_title_back)
    private void back(View view) {
        CommonUtils.hideKeyboard(this);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code: 25 hides the keyboard and closes
        // the screen, and any other code is ignored here.
        switch (resultCode) {
            case 25:
                CommonUtils.hideKeyboard(this);
                finish();
                break;
        }
    }
}
