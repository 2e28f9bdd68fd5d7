/*
 * Resets a password from three inputs: an ID-card number, an SMS code and a new password. The
 * get-code button validates the number, sends an SMS-code request and starts a one-second
 * countdown that posts the seconds left to countdownHandler. The OK button validates all inputs
 * again and sends a reset request with the new password passed through EncryptUtil.encrypt. The
 * check methods copy field text into userId, smsCode and newPwd, which the request builders then
 * read. A FormFieldGuard is set up on the ID input with the other form views once the activity
 * exists.
 */
package com.prirator.mm.module.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.common.util.FormFieldGuard;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.module.BasicFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 重置密码
 */
public class RetrievePwdByAllFragmentOld extends BasicFragment {

    private View rootView;
    // **************************入参******************************
    private String userId;
    /**
     * smsCode and newPwd are set only by checkInputs, just before the reset request is built.
     */
    private String smsCode;
    private String newPwd;
    // **********************************************************
    @ViewInject(R.id.et_retrieve_pwd_user_id) private EditText userIdInput;
    @ViewInject(R.id.btn_retrieve_pwd_get_sms_code) Button smsButton;
    @ViewInject(R.id.et_retrieve_pwd_sms_code) private EditText smsCodeInput;
    @ViewInject(R.id.et_retrieve_pwd_new_pwd) private EditText newPwdInput;
    @ViewInject(R.id.btn_retrieve_pwd_ok) private Button okButton;
    @ViewInject(R.id.retrieve_ll) private LinearLayout retrieveLayout;
    /**
     * A new Timer is created per SMS request and replaces this reference; onDestroy cancels the
     * current one.
     */
    Timer countdownTimer = null;
    private Handler countdownHandler = new ResetHandler(this);

    /**
     * newInstance constructor for creating fragment
     */
    public static RetrievePwdByAllFragmentOld newInstance() {
        return new RetrievePwdByAllFragmentOld();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retains the instance across configuration changes, which keeps rootView, the entered
        // values and a running timer.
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
        // Inflated and injected once; later calls reuse the same view tree.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_retrieve_pwd_old, null);
            ViewUtils.inject(this, rootView);
        }

        // The reused view may still belong to its previous container, and a view can have only one
        // parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set up here rather than in onCreateView because it needs getActivity(); it runs again
        // each time onActivityCreated runs.
        initInputGuard();
    }
    
    /**
     * 表单监听:
     */
    private void initInputGuard() {
        List<View> list = new ArrayList<View>();
        list.add(smsCodeInput);
        list.add(newPwdInput);
        list.add(smsButton);
        list.add(retrieveLayout);
        // The guard is built only for the effect of its constructor, with the ID input and the
        // four views listed above; the object is not kept.
        new FormFieldGuard(getActivity(), (getActivity()), userIdInput, list);
    }
 
    @OnClick({R.id.btn_retrieve_pwd_get_sms_code, R.id.btn_retrieve_pwd_ok })
    public void btnClick(View view) {
        switch (view.getId()) {
        // 获取验证码
        case R.id.btn_retrieve_pwd_get_sms_code:
            requestSmsCode();
            break;
            // 重置密码
        case R.id.btn_retrieve_pwd_ok:
            submitNewPassword();
            break;
        }
    }

    /**
     * 请求验证码
     */
    public void requestSmsCode() {
        // Validation stores the trimmed ID in userId, and the SMS request is built from that
        // value.
        if (checkUserId()) {
            // Both requests in this class call this before sending.
            MmApplication.getInstance().checkNetAndShowLoading(getActivity());
            eventDispatcher.sendRequest(
                    new RequestBuilder().buildSmsCode(userId, "", 2, "", ""),
                    CheckCodeResult.class, new SmsCodeCallback(this));
            smsButton.setEnabled(false);
            // A fresh Timer per request; with zero delay and a 1000 ms period, the tick carrying
            // 60 is posted at once.
            countdownTimer = new Timer();
            // 60秒倒计时
            countdownTimer.schedule(new RetrieveOldCountdownTask(), 0L, 1000L);
        }
    }

    /**
     * 提交新密码
     */
    public void submitNewPassword() {
        // checkInputs reads the ID field again, so the reset uses the ID present at submit time,
        // which can differ from the one the SMS code was requested for.
        if (checkInputs()) {
            MmApplication.getInstance().checkNetAndShowLoading((getActivity()));

            // Only the new password is encrypted; the ID and SMS code are sent as entered.
            eventDispatcher.sendRequest(new RequestBuilder().buildResetPwdRequest(userId, EncryptUtil.encrypt(newPwd), smsCode),
                    NullResult.class, new ResetPwdCallback(this));
        }
    }

    /**
     * 校验用户ID
     * 
     * @return
     */
    private boolean checkUserId() {
        boolean isCorrect = false;
        userId = userIdInput.getText().toString().trim();
        isCorrect = CardNoCipher.checkIdNo(userId, getActivity());
        return isCorrect;
    }

    /**
     * 校验短信验证码与新密码
     * 
     * @return
     */
    private boolean checkInputs() {
        boolean isCorrect = false;
        // Unlike the ID, the SMS code and password are not trimmed.
        smsCode = smsCodeInput.getText().toString();
        newPwd = newPwdInput.getText().toString();

        // 非空校验
        if ((isCorrect = checkUserId()) && (isCorrect = !CommonUtils.isEmpty(smsCode))) {
            isCorrect = CardNoCipher.checkPassword(newPwd, getActivity());
        }
        return isCorrect;
    }

    /**
     * 倒计时thread
     * 
     */
    private class RetrieveOldCountdownTask extends TimerTask {
        /**
         * Starts at 60 for each task instance, so each new request restarts the count.
         */
        private int secondsLeft = 60;

        @Override
        public void run() {
            // Runs on the Timer thread and sends 60, 59, 58 and so on as message codes until the
            // Timer is cancelled, as onDestroy does.
            countdownHandler.sendEmptyMessage(secondsLeft);
            secondsLeft--;
        }
    }
}
