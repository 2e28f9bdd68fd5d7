/*
 * Lets the user draw a new gesture password twice. Once both drawings match, the gesture is
 * encrypted and sent either as a password reset or as a new registration. The registration details
 * and the verification code arrive as intent extras, and the reset_pwd_type extra decides which
 * request is sent. A registration is followed by a login with the user ID and the same encrypted
 * gesture, which stores the user and finishes with 999; a reset finishes with 25. Any request
 * failure shows the error and goes back.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.api.AbstractJsonResponseHandler;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.common.view.gesturelock.GestureView;
import com.prirator.mm.common.view.gesturelock.LockIndicator;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.RegistResult;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.Header;

@ContentView(R.layout.activity_login_g_lock_set)
public class LoginGLockSetActivity extends BasicActivity
{
    @ViewInject(R.id.lock_indicator)
    private LockIndicator lockIndicator;
    
    @ViewInject(R.id.text_tip)
    TextView tipText;
    
    @ViewInject(R.id.gesture_view)
    GestureView gestureView;

    /**
     * These extras stay null when absent and are copied as they are into the register or reset
     * request.
     */
    private String userName;

    private String userId;

    String userPhone;

    private String guarderIdNo;

    private String verifyCode;


    // 用于记录第一次设置或者输入锁屏密码
    boolean isFirstSetting = true;

    // 用于记录第一次设置的锁屏密码
    String firstGesture = null;

    // 用于记录是否从忘记密码页面进入
    boolean resetByNew = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        titleName.setText("设置手势密码");
        super.setSwipeGestureEnabled(false);
        readIntentExtras();
        initGestureView();
    }

    @OnClick({ R.id.img_title_back})
    public void onFuncClick(View view)
    {
        switch(view.getId())
        {
            case R.id.img_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void readIntentExtras()
    {
        Intent data = getIntent();
        if (data.hasExtra("USER_NAME"))
        {
            userName = data.getStringExtra("USER_NAME");
        }

        if (data.hasExtra("USER_ID"))
        {
            userId = data.getStringExtra("USER_ID");
        }

        if (data.hasExtra("USER_PHONE"))
        {
            userPhone = data.getStringExtra("USER_PHONE");
        }

        if (data.hasExtra("GUARDER_ID_NO"))
        {
            guarderIdNo = data.getStringExtra("GUARDER_ID_NO");
        }

        if (data.hasExtra("VERIFY_CODE"))
        {
            verifyCode = data.getStringExtra("VERIFY_CODE");
        }

        if (data.hasExtra("reset_pwd_type"))
        {
            // True only when the extra equals BY_NEW under ==; BY_FORGET or no extra at all leads
            // to registration.
            resetByNew = (getIntent().getSerializableExtra("reset_pwd_type") == ComConstant.ResetPwdType.BY_NEW);
        }
    }

    private void initGestureView()
    {
        gestureView.setGestureCallBack(false, "", new GestureView.GestureCallback()
        {
            
            // Mirrors each drawn path on the small indicator.
            @Override
            public void onGestureEvent(boolean success, String gesture)
            {
                //设置指示点
                setLockPath(gesture);
            }
            
            // The mismatch test runs before the length test, so a second drawing that differs
            // returns to the first-entry state even when it is too short. Example: first "1235" is
            // accepted, then a second "1236" clears firstGesture and asks the user to start over.
            @Override
            public void onGestureCodeInput(String inputCode)
            {
                //当连续两次的密码不一致时，重新设定初始值（即恢复至输入第一次密码的初始状态）
                if (!isFirstSetting && !firstGesture.equals(inputCode))
                {
                    setLockPath("");
                    firstGesture = null;
                    isFirstSetting = true;
                    showToast("两次输入不一致", 3000);
                    return;
                }
                // For a second drawing this is reached only when it equals the first, which
                // already passed this test, so in practice it rejects only first drawings and
                // leaves the state unchanged.
                if (!isValidGesture(inputCode))
                {
                    showToast("密码小于4个点", 3000);
                    return;
                }
                
                // The first valid drawing is stored and the indicator is cleared for the
                // confirming drawing.
                if (isFirstSetting)
                {
                    firstGesture = inputCode;
                    isFirstSetting = false;
                    showToast("请再次输入", 3000);
                    setLockPath("");
                }
                else
                {
                    if (firstGesture.equals(inputCode))
                    {
                        showToast("手势设定成功", 3000);
                        if (resetByNew)
                        {
                            // 忘记密码之后进入密码重置流程
                            resetPassword(inputCode);
                        }
                        else
                        {
                            // 注册方式进入密码设置流程
                            register(inputCode);
                        }
                    }
                }
            }
        });
        // Starts with an empty indicator.
        setLockPath("");
    }
    
    private void setLockPath(String path)
    {
        lockIndicator.setPath(path);
    }

    private boolean isValidGesture(String gesture)
    {
        // Four characters at minimum: "123" fails and "1234" passes; null and empty strings fail.
        return !TextUtils.isEmpty(gesture) && gesture.length() >= 4;
    }

    final void resetPassword(String gesture)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        // Only the encrypted gesture is sent.
        String password = EncryptUtil.encrypt(gesture);
        eventDispatcher.sendRequest(new RequestBuilder().buildResetPwdRequest(userId, password, verifyCode), NullResult.class, new AbstractJsonResponseHandler<NullResult>()
        {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                showToast(throwable.getMessage());
                // After a failure the screen goes back instead of letting the user draw again.
                onBackPressed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, NullResult resutlt)
            {
                MmApplication.getInstance().dismissLoading();
                MmApplication.getInstance().showToast("密码重置成功", Toast.LENGTH_LONG);
                // 25 is this screen's reset-success result, distinct from the 999 login result.
                setResult(25);
                finish();
            }
        });
    }

    final void register(String gesture)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        final String password = EncryptUtil.encrypt(gesture);
        // Unused profile fields are sent as empty strings; guarderIdNo is empty when
        // LoginIdVerifyActivity found the user to be 16 or older.
        eventDispatcher.sendRequest(new RequestBuilder().buildRegister(this.userName, this.userId, this.userPhone, "", "", "", password, "", "", "", "", this.guarderIdNo), RegistResult.class,
                new AbstractJsonResponseHandler<RegistResult>()
                {
                    public void onSuccess(int statusCode, Header[] headers, RegistResult resutlt)
                    {
                        MmApplication.getInstance().dismissLoading();
                        // The new account is then logged in with its ID number and the same
                        // encrypted password.
                        loginWithGesture(userId, password);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
                    {
                        MmApplication.getInstance().dismissLoading();
                        showToast(throwable.getMessage());
                        onBackPressed();
                    }

                });
    }

    private void loginWithGesture(String loginId, final String password)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(new RequestBuilder().login(loginId, password, "", "", "", ""), User.class, new AbstractJsonResponseHandler<User>()
        {
            public void onSuccess(int statusCode, Header[] headers, User user)
            {
                MmApplication.getInstance().dismissLoading();
                // Same saving steps as LoginActivity: the remembered flag, the encrypted password,
                // then persisting. The 999 result then lets each earlier screen started with
                // request 99 finish in turn.
                user.setIsRememberPwd(1);
                user.setPassword(password);
                UserManager.saveUser(user);
                setResult(999);
                LoginGLockSetActivity.this.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                showToast(throwable.getMessage());
                LoginGLockSetActivity.this.onBackPressed();
            }
        });
    }
}
