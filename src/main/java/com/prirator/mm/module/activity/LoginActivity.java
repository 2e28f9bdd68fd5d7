/*
 * Signs a user in with an account (ID number) and a typed password. onCreate injects the views,
 * restyles the title bar and prefills the account field with the last saved user's ID number.
 * Pressing confirm trims and checks both fields, encrypts the password with EncryptUtil and sends
 * a login request through eventDispatcher. On success the returned User is stored through
 * UserManager together with the encrypted password, and the screen finishes with result 999.
 * LoginByPhoneActivity and LoginGLockVerifyActivity start this screen with request code 99 and
 * pass that result on.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.api.AbstractJsonResponseHandler;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import org.apache.http.Header;

/**
 * 密码登录
 * 
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BasicActivity
{
    @ViewInject(R.id.et_login_id)
    EditText loginIdInput;

    @ViewInject(R.id.et_login_password)
    private EditText passwordInput;

    @ViewInject(R.id.tv_forgot_password)
    private TextView forgotPasswordView;

    @ViewInject(R.id.btn_login_confirm)
    private Button confirmButton;

    @ViewInject(R.id.rb_monitor)
    private CheckBox monitorCheckBox;

    @ViewInject(R.id.iv_clear)
    ImageView clearButton;
    
    @ViewInject(R.id.login_rl)
    private RelativeLayout loginLayout;

    /**
     * Holds the trimmed password from the last validatePassword call; the confirm branch only
     * reaches doLogin after that call has refreshed it.
     */
    private String password = "";

    /**
     * Set by validateAccount to the trimmed account text and read by the confirm branch right
     * after that call.
     */
    private String loginId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCenterTitleWithLeftRight();
        fillLastUser();
        super.setEventDispatcher(eventDispatcher);
    }

    
    /**
     * Handles clicks from all four listed views, branching on the view id.
     */
    @OnClick({ R.id.btn_login_confirm, R.id.tv_forgot_password, R.id.iv_clear, R.id.reg_title_left_tx })
    public void onForgotPwd(View v)
    {
        switch(v.getId())
        {
            case R.id.iv_clear:
                loginIdInput.setText("");
                break;
            case R.id.reg_title_left_tx:
                CommonUtils.hideKeyboard(this);
                this.finish();
                break;
            case R.id.tv_forgot_password:
                openResetPassword();
                break;
            case R.id.btn_login_confirm:
                // && short-circuits, so the password is only read and checked after the account
                // passes; validateAccount shows its own toast when it fails.
                if (validateAccount() && validatePassword())
                {
                    // The server receives the encrypted password, not the typed text, and the same
                    // encrypted string is later stored with the user.
                    doLogin(loginId, EncryptUtil.encrypt(this.password));
                }
                break;
            default:
                break;
        }
    }
    
    @OnCompoundButtonCheckedChange({ R.id.rb_monitor })
    private void pwdStatus(CompoundButton buttonView, boolean isChecked)
    {
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked)
        {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Editable ea = passwordInput.getText();
        // Puts the cursor at the end of the text after the display mode changes, so further typing
        // appends.
        Selection.setSelection(ea, ea.length());
    }

    @Override
    protected void initCenterTitleWithLeftRight()
    {
        super.initCenterTitleWithLeftRight();
        // Only the left text stays visible, relabelled as cancel; its click arrives in onForgotPwd
        // as reg_title_left_tx.
        titleName.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        leftText.setText(getString(R.string.cancel));
        ((LinearLayout) rightText.getParent()).setBackgroundColor(getResources().getColor(R.color.default_main_bg_new));
    }

    private void fillLastUser()
    {
        // Added before the prefill below because setText fires afterTextChanged; in this order a
        // prefilled ID also shows the clear button.
        loginIdInput.addTextChangedListener(new TextWatcher()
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
                // The clear button is shown only while the field has text, and INVISIBLE keeps its
                // space in the layout.
                if(!TextUtils.isEmpty(s.toString()))
                {
                    clearButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        
        // With no saved last user the field stays empty.
        User user = UserManager.getLastUser();
        if (user != null)
        {
            loginIdInput.setText(user.getIdNo());
        }
    }

    private void openResetPassword()
    {
        Intent intent = new Intent(this, ResetPasswordActivity.class);
        // BY_FORGET is passed here, while LoginGLockVerifyActivity opens the same screen with
        // BY_NEW; no request code is used, so its result is not handled.
        intent.putExtra("reset_pwd_type", ComConstant.ResetPwdType.BY_FORGET);
        startActivity(intent);
    }

    private void doLogin(String loginId, final String password)
    {
        // Shows the loading indicator; both callbacks below dismiss it before doing anything else.
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(new RequestBuilder().login(loginId, password, "", "", "", ""), User.class, new AbstractJsonResponseHandler<User>()
        {
            public void onSuccess(int statusCode, Header[] headers, User user)
            {
                MmApplication.getInstance().dismissLoading();
                // Marks the password as remembered and stores the encrypted form passed in, then
                // persists the user.
                user.setIsRememberPwd(1);
                user.setPassword(password);
                UserManager.saveUser(user);
                // 999 is the success code that the calling screens check for request 99 before
                // finishing themselves.
                setResult(999);
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                // The throwable's message is shown as is, and the screen stays open for another
                // try.
                showToast(throwable.getMessage());
            }

        });
    }

    private boolean validateAccount()
    {
        boolean result = true;
        // Trimmed, so input made only of spaces counts as empty: "   " becomes "" with length 0
        // and fails.
        this.loginId = this.loginIdInput.getText().toString().trim();
        if (this.loginId.length() <= 0)
        {
        	MmApplication.getInstance().showToast("抱歉，您输入的账号格式有误，请重新输入！", Toast.LENGTH_LONG);
            result = false;
        }

        return result;
    }

    private boolean validatePassword()
    {
        // Trimmed before checking; CardNoCipher.checkPassword alone decides validity and receives
        // this activity as context.
        this.password = passwordInput.getText().toString().trim();
        boolean result = CardNoCipher.checkPassword(password, this);
        return result;
    }
}
