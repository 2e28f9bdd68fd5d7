/*
 * Collects an ID-card number and an SMS verification code so a forgotten password can be reset.
 * Clicking the get-code button validates the number, sends an SMS-code request keyed by that
 * number and starts a one-second countdown task that posts the seconds left to countdownHandler.
 * Clicking confirm validates both fields and hands the code and number to LoginGLockSetActivity.
 * checkIdNo and checkVerifyCode store the trimmed field text in userId and verifyCode as a side
 * effect, so they must run before those fields are read.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.LoginGLockSetActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码
 */
public class RetrievePwdByAllFragment extends BasicFragment {
    private View rootView;
    private String userId;
    /**
     * Starts empty and is filled only by checkVerifyCode on a confirm click.
     */
    private String verifyCode = "";

    @ViewInject(R.id.retrieve_pwd_verify_code_get) Button verifyCodeButton;
    @ViewInject(R.id.retrieve_pwd_id_no) EditText idNoInput;
    @ViewInject(R.id.retrieve_pwd_verify_code) private EditText verifyCodeInput;
    @ViewInject(R.id.retrieve_pwd_confirm_btn) private Button confirmButton;
    @ViewInject(R.id.retrieve_pwd_id_no_clear) ImageView clearIdNoButton;

    /**
     * A new Timer is created for each code request and replaces this reference; onDestroy cancels
     * whichever one is current.
     */
    Timer countdownTimer = null;
    private Handler countdownHandler = new RetrievePwdHandler(this);

    public static RetrievePwdByAllFragment newInstance() {
        return new RetrievePwdByAllFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it rootView, userId and the timer, when the activity is
        // recreated for a configuration change.
        setRetainInstance(true); 
    }
    
    @Override
    public void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated and injected only once; later calls reuse it, so text already
        // entered stays in place.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_retrieve_pwd, null);
            ViewUtils.inject(this, rootView);
        }

        // A view can have only one parent, so the reused view is detached from the container it
        // was left in; adding it again while attached would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every onCreateView, and because rootView is reused, each run adds one more
        // IdNoTextWatcher to the same input.
        initIdNoWatcher();
        
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    private void initIdNoWatcher() {
        idNoInput.addTextChangedListener(new IdNoTextWatcher(this));
    }

    /**
     * 点击事件
     * 
     * @param view
     */
    @OnClick({ R.id.retrieve_pwd_verify_code_get, R.id.retrieve_pwd_confirm_btn, R.id.retrieve_pwd_id_no_clear })
    public void onForgotPwd(View view) {
        switch (view.getId()) {
        // 身份证号输入框清空
        case R.id.retrieve_pwd_id_no_clear:
            idNoInput.setText("");
            break;
        // 获取验证码
        case R.id.retrieve_pwd_verify_code_get:
            if (checkIdNo()) {
                // checkIdNo has just stored the trimmed number in userId; that number goes in as
                // the phone-number argument, with an empty SMS id.
                requestVerifyCode(userId, "");
            }
            break;
        // 下一步
        case R.id.retrieve_pwd_confirm_btn:
            // Short-circuit: the code field is read only when the ID number passes.
            if ((checkIdNo()) && (checkVerifyCode())) {
                
                Intent intent = new Intent(getActivity(), LoginGLockSetActivity.class);
                intent.putExtra("reset_pwd_type", ComConstant.ResetPwdType.BY_NEW);
                // checkVerifyCode only checks that the code is non-empty; the code and ID are
                // handed on unchecked beyond that.
                intent.putExtra("VERIFY_CODE", verifyCode);
                intent.putExtra("USER_ID", userId);
                // Started through the activity, so the result for request code 25 reaches the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 25);
            }
            break;
        }
    }

    /**
     * 请求验证码(公用请求)
     * 
     * @param phoneNum
     * @param smsId
     */
    @SuppressWarnings("unchecked")
    private void requestVerifyCode(String phoneNum, String smsId) {

        eventDispatcher.sendRequest(new RequestBuilder().buildSmsCode(phoneNum, smsId, 2, "", ""),
                CheckCodeResult.class, new CheckCodeCallback(this));
        // Disabled before the countdown starts so the button cannot send another request while it
        // stays disabled.
        verifyCodeButton.setEnabled(false);
        // With zero delay and a 1000 ms period, the first tick, carrying 60, is posted
        // immediately.
        countdownTimer = new Timer();
        // 60秒倒计时
        countdownTimer.schedule(new RetrieveCountdownTask(), 0L, 1000L);

    }

    /**
     * 校验身份证号
     * 
     * @return
     */
    private boolean checkIdNo() {
        boolean isCorrect = false;
        // Stored in userId as a side effect so the click handler can use the validated value
        // afterwards.
        userId = idNoInput.getText().toString().trim();
        isCorrect = CardNoCipher.checkIdNo(userId, getActivity());
        return isCorrect;
    }

    /**
     * 校验短信验证码
     * 
     * @return
     */
    private boolean checkVerifyCode() {
        boolean isCorrect = false;
        verifyCode = verifyCodeInput.getText().toString().trim();

        // Only emptiness is tested, so any non-empty code is accepted.
        if (CommonUtils.isEmpty(verifyCode)) {
            com.ab.c.h.a(getActivity(), "抱歉，请输入验证码！");
        } else {
            isCorrect = true;
        }

        return isCorrect;
    }

    /**
     * 倒计时thread
     * 
     */
    private class RetrieveCountdownTask extends TimerTask {
        /**
         * Each task instance starts at 60, so every new request restarts the count.
         */
        private int secondsLeft = 60;

        @Override
        public void run() {
            // Runs on the Timer's background thread and only sends the value as the message code:
            // 60, 59, 58 and so on. The task has no stop condition of its own and keeps ticking
            // until its Timer is cancelled.
            countdownHandler.sendEmptyMessage(secondsLeft);
            secondsLeft--;
        }
    }

   
}
