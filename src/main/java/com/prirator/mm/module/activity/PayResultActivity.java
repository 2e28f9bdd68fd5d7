/*
 * Hosts the payment-result fragment under a title bar whose right label captures the screen and
 * shows it in a dialog, and marks each exit with result code 777 for the caller.
 */
package com.prirator.mm.module.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.ScreenshotDialog;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.PayResultFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_reserve_or_registration_result)
public class PayResultActivity extends BasicActivity {
    private PayResultFragment resultFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        MobclickAgent.d(false);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        resultFragment = PayResultFragment.newInstance();
        transaction.replace(R.id.fl_res_reg_result, resultFragment);
        transaction.commit();

        initTitleWithRight();
    }

    @Override
    protected void initTitleWithRight() {
        super.initTitleWithRight();
        titleName.setText("缴费结果");
        rightText.setText("截屏");
    }

    /**
     * 设置截屏可见性
     *
     * @param flag
     *            是否显示截屏按钮
     */
    public void setSnapshotVisible(boolean flag) {
        // GONE rather than INVISIBLE, so the label also gives up its space in the title bar.
        rightText.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.img_title_back)
    private void back(View v) {
        finish();
    }

    @OnClick(R.id.reg_title_right_tx)
    private void snapshot(View v) {
        // Captures the current screen as a bitmap and shows it in ScreenshotDialog; confirming
        // only closes the dialog.
        Bitmap bm = CommonUtils.takeScreenshot(this);
        ScreenshotDialog dialog = new ScreenshotDialog(this, bm);
        dialog.setOnConfirmListener(new ScreenshotDialog.OnConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dlg, int which) {
                dlg.dismiss();
            }

        }).show();
    }

    @Override
    public void onBackPressed() {
        // Both the system back key and the title back button end in finish, which sets the result.
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Set on every exit, so the caller's onActivityResult sees 777 with no data Intent.
        setResult(777);
        super.finish();
    }

}
