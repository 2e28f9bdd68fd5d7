/*
 * Signs a user in with a phone number and an SMS verification code. The get-code button validates
 * the phone, requests a code and starts a 60-second countdown that a Timer drives through
 * countdownHandler onto the button text. The confirm button validates the phone and the code and
 * sends them for verification. A successful verification opens LoginIdVerifyActivity with the
 * phone number. That screen and the password login screen are both started with request code 99,
 * so their 999 result finishes this screen with 999 too. onDestroy stops the timer and drops any
 * queued countdown messages.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.api.AbstractJsonResponseHandler;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.entity.UserVerify;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.Header;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 手机号登录
 * 
 */
@ContentView(R.layout.activity_login_by_phone)
public class LoginByPhoneActivity extends BasicActivity
{
    @ViewInject(R.id.login_by_phone_num)
    EditText phoneInput;

    @ViewInject(R.id.login_by_phone_verify_code)
    private EditText verifyCodeInput;

    @ViewInject(R.id.login_by_phone_verify_code_get)
    Button getCodeButton;

    @ViewInject(R.id.login_by_phone_confirm_btn)
    private Button submitButton;

    @ViewInject(R.id.login_by_phone_old_account)
    private TextView oldAccountView;
    
    @ViewInject(R.id.login_by_phone_num_clear)
    ImageView clearPhoneButton;

    /**
     * Refreshed from the input by every validatePhone call, and both click paths run that call
     * before using the value.
     */
    private String phoneNumber;

    private String verifyCode = "";

    /**
     * A new Timer is created for each countdown; the handler cancels it at zero, and onDestroy
     * cancels and clears it.
     */
    Timer countdownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCenterTitleWithLeftRight();
        addTextWatcher();
    }

    @Override
    protected void onDestroy()
    {
        // Cancelling first stops the timer thread from posting, and removing queued messages
        // afterwards keeps any pending tick from reaching the button after destruction.
        if (countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initCenterTitleWithLeftRight()
    {
        super.initCenterTitleWithLeftRight();
        leftText.setText(getString(R.string.cancel));
        titleName.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        ((LinearLayout) rightText.getParent()).setBackgroundColor(getResources().getColor(R.color.default_main_bg_new));
    }
    
    private void addTextWatcher()
    {
        
        //监听输入框的变化
        phoneInput.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                if(!TextUtils.isEmpty(s.toString()))
                {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearPhoneButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void initEvents()
    {
        super.initEvents();
    }
    
    @OnClick({ R.id.reg_title_left_tx, R.id.login_by_phone_confirm_btn, R.id.login_by_phone_verify_code_get, R.id.login_by_phone_old_account, R.id.login_by_phone_num_clear })
    public void onForgotPwd(View v)
    {
        switch(v.getId())
        {
            case R.id.login_by_phone_old_account:
                // Request code 99 matches onActivityResult, which forwards a 999 result.
                startActivityForResult(new Intent(this, LoginActivity.class), 99);
                break;
            case R.id.login_by_phone_confirm_btn:
                if (validatePhone() && validateVerifyCode())
                {
                    // Uses the fields just refreshed by the two validators.
                    submitVerify(phoneNumber, verifyCode);
                }
                break;
            case R.id.reg_title_left_tx:
                CommonUtils.hideKeyboard(this);
                this.finish();
                break;
            case R.id.login_by_phone_verify_code_get:
                if (validatePhone())
                {
                    // Sent with an empty ID number; only the phone is filled in.
                    requestVerifyCode("", phoneNumber);
                }
                break;
            case R.id.login_by_phone_num_clear:
                phoneInput.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Created during field initialisation on the main thread, so ticks posted from the Timer's
     * background thread are handled here, where the button may be touched.
     */
    private Handler countdownHandler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            // msg.what carries the seconds left, not a message type: 60 shows "获取验证码(60s)", and
            // the message with 0 cancels the timer and restores the plain, enabled button.
            if (getCodeButton != null)
            {
                getCodeButton.setText("获取验证码(" + msg.what + "s)");
                if (msg.what <= 0)
                {
                    if (countdownTimer != null)
                    {
                        countdownTimer.cancel();
                    }
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText("获取验证码");
                }
            }
        };
    };

    /**
     * Each run posts the current count and then decrements it, so the messages go 60, 59, … 0.
     * Scheduled every 1000 ms with no initial delay, the 0 arrives about 60 seconds after the
     * start.
     */
    private class CountdownTask extends TimerTask
    {
        private int secondsLeft = 60;

        @Override
        public void run()
        {
            countdownHandler.sendEmptyMessage(secondsLeft);
            secondsLeft--;
        }
    }

    private void requestVerifyCode(String idNo, String phoneNumber)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(new RequestBuilder().buildSmsCode(idNo, phoneNumber, 1, "", ""), CheckCodeResult.class, new AbstractJsonResponseHandler<CheckCodeResult>()
        {
            public void onSuccess(int statusCode, Header[] headers, CheckCodeResult resutlt)
            {
                MmApplication.getInstance().dismissLoading();
                MmApplication.getInstance().showToast("验证码已经发送，请注意查收", Toast.LENGTH_LONG);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                showToast(throwable.getMessage());
            }
        });

        // The button is disabled and the countdown starts as soon as the request is sent, before
        // the server answers; the handler re-enables the button at zero.
        this.getCodeButton.setEnabled(false);
        this.countdownTimer = new Timer();
        this.countdownTimer.schedule(new CountdownTask(), 0, 1000);
    }

    private void submitVerify(final String phoneNumber, String checkCode)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(new RequestBuilder().verifyCheckCode(phoneNumber, checkCode), UserVerify.class, new AbstractJsonResponseHandler<UserVerify>()
        {
            public void onSuccess(int statusCode, Header[] headers, UserVerify resutlt)
            {
                MmApplication.getInstance().dismissLoading();
                // Verification does not log in by itself; the phone is passed on, and
                // LoginIdVerifyActivity collects the name and ID number next.
                Intent intent = new Intent(LoginByPhoneActivity.this, LoginIdVerifyActivity.class);
                intent.putExtra("USER_PHONE", phoneNumber);
                startActivityForResult(intent, 99);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                showToast(throwable.getMessage());
            }
        });
    }

    private boolean validatePhone()
    {
        // The trimmed text is stored even when CardNoCipher.checkPhone rejects it; callers act
        // only on the returned flag.
        this.phoneNumber = this.phoneInput.getText().toString().trim();
        boolean result = CardNoCipher.checkPhone(this.phoneNumber, this);
        return result;
    }

    private boolean validateVerifyCode()
    {
        this.verifyCode = verifyCodeInput.getText().toString().trim();
        boolean result = true;
        // An empty code makes the check fail.
        if (CommonUtils.isEmpty(verifyCode))
        {
            com.ab.c.h.a(this, "抱歉，请输入验证码！");
            result = false;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 99 with result 999 is acted on: a login finished further down the chain, so
        // this screen closes with the same code for its own caller.
        switch(requestCode)
        {
            case 99:
                if (resultCode == 999)
                {
                    setResult(999);
                    finish();
                }
                break;
            default:
                break;
        }
    }
}
