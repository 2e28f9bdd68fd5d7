/*
 * Takes the four-string "newuInfo" array from step one, sends an SMS code request at once and
 * starts a one-second countdown on a Timer. Ticks are posted to a Handler so that the countdown
 * values reach the main thread. On register, the SMS code and the encrypted password are sent
 * together with the step-one data, and RegisterResultHandler receives the reply.
 * loginAfterRegister sends a login with the same device data, and LoginResponseHandler takes that
 * reply. onDestroy cancels the timer so no ticks follow the screen's end.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.DeviceInfoProvider;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.entity.RegistResult;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第二步注册，点击下发验证码进行验证码验证
 */
@ContentView(R.layout.activity_regstep_two)
public class RegisterStepTwoActivity extends BasicActivity {
    
    @ViewInject(R.id.et_register_sms_code)
    private EditText smsCodeInput;

    @ViewInject(R.id.btn_get_sms_code)
    Button sendCodeButton;

    @ViewInject(R.id.et_register_pwd)
    private EditText passwordInput;

    @ViewInject(R.id.btn_register_ok)
    private Button registerButton;

    @ViewInject(R.id.tv_register_sendmsg_tip)
    private TextView tipText;

    /**
     * A new Timer is created by each sendSmsCode call and cancelled in onDestroy.
     */
    Timer countdownTimer = null;

    private String userName = "";
    String idCard = "";
    private String phone = "";
    private String password;
    /**
     * This is read at register time from the same password field as password, so the two hold the
     * same trimmed text.
     */
    String confirmPassword;

    private String smsCode;
    private String verifyCode;
    private String registerSource;
    private String registerChannel;

    private String inviteCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitleOnly();
        titleName.setText("注册");
        Intent intent = getIntent();
        // Without the extra, the fields stay empty strings, no code is sent automatically, and the
        // tip shows without a number.
        if (intent != null && intent.hasExtra("newuInfo")) {
            // The indexes follow the order step one packs them in: name, ID, phone, invite code.
            userName = intent.getStringArrayExtra("newuInfo")[0];
            idCard = intent.getStringArrayExtra("newuInfo")[1];
            phone = intent.getStringArrayExtra("newuInfo")[2];
            inviteCode = intent.getStringArrayExtra("newuInfo")[3];
            // 注册进入时立即发送验证码
            sendSmsCode();
        }

        // The phone is appended to the tip. If the phone is empty, only the base text is shown.
        tipText.setText(getString(R.string.login_send_msg_tips) + (CommonUtils.isEmpty(phone) ? "" : phone));
    }

    /**
     * 下验证码按钮
     */
    @OnClick(R.id.btn_get_sms_code)
    private void getCode(View view) {
        sendSmsCode();
    }

    /**
     * 发送验证码，类型为注册需要参数【身份证，手机号】
     */
    private void sendSmsCode() {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // The request is sent first, and then the button is disabled and the countdown starts,
        // whatever the reply turns out to be.
        eventDispatcher.sendRequest(new RequestBuilder().buildSmsCode(idCard, phone, 1, "", ""), CheckCodeResult.class,
                new SmsCodeCallback(this));
        sendCodeButton.setEnabled(false);
        countdownTimer = new Timer();
        // With a delay of 0 and a period of 1000 ms, the first tick fires at once with 60, then 59
        // one second later, and so on.
        countdownTimer.schedule(new CountdownTask(), 0, 1000);
    }

    /**
     * 注册按钮
     */
    @OnClick(R.id.btn_register_ok)
    private void regist(View view) {
        if (validateInput()) {
            // The password is read again here, after validateInput has accepted it. It is then
            // encrypted with EncryptUtil before it is sent.
            confirmPassword = passwordInput.getText().toString().trim();
            verifyCode = smsCodeInput.getText().toString().trim();

            // 发请求
            MmApplication.getInstance().checkNetAndShowLoading(this);
            // Index 1 of DeviceInfoProvider's array is sent as device data, the same index that
            // the login request uses.
            eventDispatcher.sendRequest(new RequestBuilder().buildRegister(userName, idCard, phone, registerSource,
                    registerChannel, inviteCode, EncryptUtil.encrypt(confirmPassword),
                    verifyCode, "YOUR_APP_ID",
                    DeviceInfoProvider.getInstance().getDeviceInfo()[1], "01",
                    ""), RegistResult.class, new RegisterResultHandler(this));
        }
    }

    /**
     * This method has no caller in this file. The plain password goes into the login request and
     * is also handed to LoginResponseHandler.
     */
    void loginAfterRegister(String username, String password) {

        // The push parameters are read here only to log the two IDs.
        HashMap pushParams = eventModel.getPushParams();
        Log.d("my", "RegisterStepTwoActivity_sendLoginRequest: uid:" + pushParams.get("BAIDU_USER_ID") + ";cid:"
                + pushParams.get("BAIDU_CHANNEL_ID"));
        // 检测网络并显示loading动画
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // 发送数据
        eventDispatcher.sendRequest(new RequestBuilder().login(username, password, "YOUR_APP_ID",
                DeviceInfoProvider.getInstance().getDeviceInfo()[1], "01", ""), User.class,
                new LoginResponseHandler(this, password));
    }

    /**
     * 输入验证，验证码和密码
     */
    private boolean validateInput() {
        boolean result = false;
        password = passwordInput.getText().toString().trim();
        smsCode = smsCodeInput.getText().toString().trim();
        // An empty SMS code is reported first. The password rules in CardNoCipher.checkPassword
        // run only when a code is present.
        if (CommonUtils.isEmpty(smsCode)) {
            com.ab.c.h.a(this, "抱歉，请输入验证码！");
        } else if (CardNoCipher.checkPassword(password, this)) {
            result = true;
        }

        return result;
    }

    /**
     * 返回
     */
    @OnClick(R.id.ivLeftThird)
    private void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so no messages are posted to the handler after the
        // activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 发送短信验证码成功，显示验证码倒计时
     * 
     */
    private Handler handler8 = new CountdownHandler(this);

    /**
     * 验证码倒计时Task
     *
     */
    private class CountdownTask extends TimerTask {

        /**
         * Every task starts at 60. Each run posts the current value as the message's what field
         * and then decrements it, so the handler sees 60, 59, 58 and so on.
         */
        private int secs = 60;

        @Override
        public void run() {
            // run executes on the Timer's own thread. Sending through the Handler moves the work
            // to the looper the Handler was created on, which is the main thread for this field.
            handler8.sendEmptyMessage(secs);
            secs--;
        }
    }

}
