/*
 * Collects a name, an ID card number and a phone number, then checks them in that order through
 * CardNoCipher. When all three pass, a register-check request is sent through eventDispatcher,
 * with RegisterResponseHandler taking the reply. goToStepTwo and showConfirmDialog have no callers
 * in this file and are package-visible. Step two is started with request code 88, and a 888 result
 * from it opens MainTabActivity and closes this screen.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.FormFieldGuard;
import com.prirator.mm.common.view.dialog.CommonDialog;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册第一步界面，主要显示输入姓名，身份证，联系方式
 */
@ContentView(R.layout.activity_regstep_one)
public class RegisterStepOneActivity extends BasicActivity {

    @ViewInject(R.id.et_register_user_name)
    private EditText nameInput;

    @ViewInject(R.id.et_register_user_id)
    private EditText idInput;

    @ViewInject(R.id.et_register_user_phone)
    private EditText phoneInput;

    @ViewInject(R.id.btn_register_step_one_ok)
    private Button nextButton;

    @ViewInject(R.id.register_rl)
    private RelativeLayout rootLayout;

    /**
     * These are filled by validateInput. doRegister and goToStepTwo read them, so validation must
     * run first or they stay null.
     */
    private String userName;
    private String idCard;
    private String phone;
    /**
     * This field is package-visible and not assigned in this file. It is passed as-is to the
     * register check and to step two.
     */
    String inviteCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitleOnly();
        titleName.setText("注册");

        initViews();
    }

    private void initViews() {
        // FormFieldGuard is given the ID input plus a list holding the name input, the phone input
        // and the root layout. The guard instance is not kept.
        List<View> focusTap = new ArrayList<>();
        focusTap.add(nameInput);
        focusTap.add(phoneInput);
        focusTap.add(rootLayout);
        new FormFieldGuard(this, this, idInput, focusTap);
    }

    /**
     * 下一步
     */
    @OnClick(R.id.btn_register_step_one_ok)
    private void gotoNextStep(View view) {
        // The network request is sent only when all three field checks pass.
        if (validateInput()) {
            doRegister();
        }
    }

    /**
     * 执行注册流程
     */
    final void doRegister() {
        // 判断网络
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // 发送数据
        eventDispatcher.sendRequest(new RequestBuilder().buildRegisterCheck(idCard, phone, inviteCode), NullResult.class,
                new RegisterResponseHandler(this));
    }

    /**
     * Shows a two-button dialog with "取消" and "提交". The dialog itself is handed to
     * ConfirmDialogListener together with this activity.
     */
    final void showConfirmDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setContent(getString(R.string.simpledialog_content_1), new ConfirmDialogListener(this, dialog));
        dialog.setButtons("取消", "提交");
        dialog.show();
    }

    /**
     * 输入验证，包括姓名，身份证，电话
     * 
     * @return 是否通过验证
     */
    private boolean validateInput() {
        // Each value is trimmed before checking, so surrounding spaces never reach the request.
        userName = nameInput.getText().toString().trim();
        phone = phoneInput.getText().toString().trim();
        idCard = idInput.getText().toString().trim();
        // The checks short-circuit: if the name fails, the ID and phone are not checked. Only the
        // first failing field is reported by CardNoCipher.
        if (CardNoCipher.checkName(userName, this)) {
            if (CardNoCipher.checkIdNo(idCard, this)) {
                return CardNoCipher.checkPhone(phone, this);
            }
        }
        return false;
    }

    /**
     * 跳手机验证码界面
     */
    final void goToStepTwo() {
        Intent intent = new Intent(this, RegisterStepTwoActivity.class);
        // The array order is fixed. Step two reads index 0 as the name, 1 as the ID, 2 as the
        // phone and 3 as the invite code.
        intent.putExtra("newuInfo", new String[] {userName, idCard, phone, inviteCode});
        startActivityForResult(intent, 88);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the 88/888 pair is handled. super.onActivityResult is not called, and other codes
        // are ignored.
        if (requestCode == 88 && resultCode == 888) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    @OnClick(R.id.ivLeftThird)
    private void back(View view) {
        // The keyboard is hidden before finishing, so it does not stay on screen over the previous
        // activity.
        CommonUtils.hideKeyboard(this);
        finish();
    }

}
