/*
 * Hosts one confirmation fragment, for a registration or a reservation, picked by comparing the
 * Serializable "confrimType" extra by reference with ComConstant.ConfirmType.REG. onCreate shows
 * the fragment only when checkLogin returns false. Otherwise the fragment is built later in
 * onActivityResult once a result code of 999 arrives. The two fragment fields are set by
 * showConfirmFragment and read by onActivityResult, which forwards results to whichever of them
 * matches the confirm type.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.RegConfirmFragment;
import com.prirator.mm.module.fragment.ReserveConfirmFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

/**
 * <p> 预约挂号确认页面 <p/>
 */
@ContentView(R.layout.activity_reserve_or_registration_confirm)
public class RegOrReserveConfirmActivity extends BasicActivity {

    /**
     * Set only by the REG branch of showConfirmFragment. It stays null for reservations and until
     * that method runs.
     */
    private RegConfirmFragment regFragment;
    private ReserveConfirmFragment reserveFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        MobclickAgent.d(false);
        // When checkLogin returns true, no fragment is added here. The screen then waits for the
        // 999 result handled in onActivityResult.
        if (!eventModelB.checkLogin(this)) {

            showConfirmFragment();
        }
    }

    /**
     * 加载预约挂号确认页面，区分预约或挂号
     */
    private void showConfirmFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Without this extra nothing is committed, so the container stays empty and the title
        // keeps what initTitleOnly set.
        if(getIntent().hasExtra("confrimType")){
            initTitleWithRight();
            // This is a reference comparison. Any other value, or a missing one, takes the
            // reservation branch.
            if (getIntent().getSerializableExtra("confrimType") == ComConstant.ConfirmType.REG) {
                // 挂号
                regFragment = RegConfirmFragment.newInstance();
                transaction.replace(R.id.fl_res_reg, regFragment);
                titleName.setText(getString(R.string.reg_confirm));
            } else {
                // 预约
                reserveFragment = ReserveConfirmFragment.newInstance();
                transaction.replace(R.id.fl_res_reg,reserveFragment);
                titleName.setText(getString(R.string.res_confirm));
            }
            transaction.commit();
        }
    }

    /**
     * 重写TitleBar标题栏
     */
    @Override
    protected void initTitleWithRight() {
        super.initTitleWithRight();
        // Hides the right-hand text that the base title bar shows, so only the title and back
        // button remain.
        rightText.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("aaa","onActivityResult*****+code:"+requestCode);
        // Request codes 10 and 10021 go straight to the registration fragment, whatever the result
        // code or confirm type.
        if(requestCode==10 || requestCode ==  10021){
            regFragment.onActivityResult(requestCode,resultCode,data);
            return;
        }
        // A result of 999 either builds the missing fragment or forwards the result to the
        // existing one chosen by the same confirm-type test.
        if(resultCode == 999){
            if (regFragment == null && reserveFragment == null) {
                showConfirmFragment();
            } else {
                if (getIntent().getSerializableExtra("confrimType") == ComConstant.ConfirmType.REG) {
                    regFragment.onActivityResult(requestCode, resultCode, data);
                } else {
                    reserveFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }else if (!eventModel.isLogin()) {
            finish();
        }
    }

    @OnClick(R.id.ivLeftThird)
    private void back(View view) {
        finish();
    }
}
