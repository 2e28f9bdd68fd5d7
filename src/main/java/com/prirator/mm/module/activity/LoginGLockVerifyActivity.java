/*
 * Logs in a known account when the user draws its gesture password. On create it builds a
 * deduplicated account list, with the phone number passed in first and the saved users after it.
 * It shows the first entry's account number and a profile icon picked from that entry's ID number.
 * The displayed account text serves as the login ID: the dialog can switch it, and a valid drawing
 * is encrypted and sent with it as a login. Success stores the user and finishes with 999 two
 * seconds later, while failure resets the gesture view. When there are no accounts, or the picked
 * account has no ID number, the user is sent to the phone login.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.api.AbstractJsonResponseHandler;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.common.UserManager;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.EncryptUtil;
import com.prirator.mm.common.view.dialog.DialogSwipeMenuList;
import com.prirator.mm.common.view.gesturelock.GestureView;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.User;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@ContentView(R.layout.activity_login_g_lock_verify)
public class LoginGLockVerifyActivity extends BasicActivity
{
    @ViewInject(R.id.login_g_lock_verify_user_phone)
    TextView phoneView;

    @ViewInject(R.id.gesture_view)
    GestureView gestureView;
    
    @ViewInject(R.id.login_g_lock_verify_user_profile)
    private ImageView profileImage;

    @ViewInject(R.id.login_g_lock_verify_forget_pwd)
    private TextView forgetPwdView;

    @ViewInject(R.id.login_g_lock_old_account)
    private TextView oldAccountView;

    /**
     * Filled only by loadAccounts; the account dialog is handed this same list.
     */
    private List<User> users = new ArrayList<User>();

    /**
     * Kept in a field because each reset registers the same callback with the gesture view again.
     */
    GestureView.GestureCallback gestureCallback;

    /**
     * Created on first show and reused afterwards.
     */
    DialogSwipeMenuList accountDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.setSwipeGestureEnabled(false);
        initCenterTitleWithLeftRight();
        initGestureView();
        loadAccounts();
    }
    
    
    
    @OnClick({ R.id.login_g_lock_verify_user_phone, R.id.login_g_lock_verify_forget_pwd, R.id.login_g_lock_old_account, R.id.reg_title_left_tx })
    public void onFuncClick(View view)
    {
        switch(view.getId())
        {
            case R.id.login_g_lock_verify_user_phone:
                showAccountDialog();
                break;
            case R.id.login_g_lock_old_account:
                // A 999 result from the password login is forwarded in onActivityResult.
                startActivityForResult(new Intent(this, LoginActivity.class), 99);
                break;
            case R.id.login_g_lock_verify_forget_pwd:
                Intent intent = new Intent(this, ResetPasswordActivity.class);
                // BY_NEW here, where LoginActivity uses BY_FORGET; started without a request code,
                // so its result is not handled here.
                intent.putExtra("reset_pwd_type", ComConstant.ResetPwdType.BY_NEW);
                startActivity(intent);
                break;
            case R.id.reg_title_left_tx:
                this.finish();
                break;
            default:
                break;
        }
    }

    final void loadAccounts()
    {
        // 去掉重复的用户
        Set<User> userSet = new LinkedHashSet<User>();

        // 读取用户传递过来的phone,放至第一项
        if (getIntent().hasExtra("USER_PHONE"))
        {
            // Only the account number is set on this entry.
            User u = new User();
            u.setAccountNo(getIntent().getStringExtra("USER_PHONE"));
            userSet.add(u);
        }
        List<User> usersList = UserManager.getUserList();
        // A missing saved list is treated as empty.
        if (usersList == null)
        {
            usersList = new ArrayList<User>();
        }
        // Whether a saved user counts as a duplicate of an earlier entry depends on User's equals
        // and hashCode; the set keeps first-insertion order.
        userSet.addAll(usersList);
        users.clear();
        users.addAll(userSet);
        showCurrentAccount();
    }

    private void showCurrentAccount()
    {
        // Fallback text when no accounts exist; a drawing then opens the phone login instead of
        // sending this text.
        String userName = "使用新账号";
        String gender = "";
        if (users.size() > 0)
        {
            userName = users.get(0).getAccountNo();
            // The ID number, not a gender value, is handed to updateProfileIcon.
            gender = users.get(0).getIdNo();
        }
        phoneView.setText(userName);
        updateProfileIcon(gender);
    }

    private void updateProfileIcon(String gender)
    {
        // A getGenderCode result of 0 picks the male icon; any other result picks the female one.
        if (CardNoCipher.getGenderCode(gender) == 0)
        {
            profileImage.setImageResource(R.drawable.user_male_icon);
        }
        else
        {
            profileImage.setImageResource(R.drawable.user_female_icon);
        }
    }

    private void showAccountDialog()
    {
        if (accountDialog == null)
        {
            // Built over the users list; only a selection is acted on, while removal and cancel do
            // nothing here.
            accountDialog = new DialogSwipeMenuList(this, users, new DialogSwipeMenuList.OnUserActionListener()
            {

                @Override
                public void onUserSelected(int type, User user)
                {
                    String idNo = user.getIdNo();
                    String phone = user.getAccountNo();
                    // 检查用户是否登录过
                    if (TextUtils.isEmpty(idNo))
                    {
                        // Opened without a request code, so its result does not close this screen.
                        Intent intent = new Intent(LoginGLockVerifyActivity.this, LoginByPhoneActivity.class);
                        startActivity(intent);
                    }
                    else
                    {
                        // 使用已经注册的账号
                        phoneView.setText(phone);
                        updateProfileIcon(idNo);
                    }
                    accountDialog.dismiss();
                }

                @Override
                public void onUserRemoved(int type, User user)
                {
                }

                @Override
                public void onCancel()
                {
                }
            }, R.color.theme_text_theme, R.drawable.iconleft);
        }
        accountDialog.show();
    }

    private void initGestureView()
    {
        gestureCallback = new GestureView.GestureCallback()
        {
            @Override
            public void onGestureEvent(boolean success, String gesture)
            {
            }
            
            @Override
            public void onGestureCodeInput(String inputCode)
            {
                // An empty drawing is ignored without resetting the view.
                if (TextUtils.isEmpty(inputCode))
                {
                    return;
                }
                if (!isValidGesture(inputCode))
                {
                    showToast("密码小于4个点", 3000);
                    
                    // 校验错误之后重置密码
                    gestureView.resetView();
                    // The view is reset and the callback registered again so a new drawing is
                    // accepted; a failed login does the same.
                    gestureView.setGestureCallBack(false, "", gestureCallback);
                }
                else if (users.isEmpty())
                {
                    // With no account to log in, a valid drawing only resets the view and opens
                    // the phone login.
                    gestureView.resetView();
                    gestureView.setGestureCallBack(false, "", gestureCallback);
                    startActivity(new Intent(LoginGLockVerifyActivity.this, LoginByPhoneActivity.class));
                }
                else
                {
                    // 检查密码是否正确
                    verifyAccount(phoneView.getText().toString().trim(), EncryptUtil.encrypt(inputCode));
                }
            }
        };

        gestureView.setGestureCallBack(false, "", gestureCallback);
    }

    private boolean isValidGesture(String gesture)
    {
        return !TextUtils.isEmpty(gesture) && gesture.length() >= 4;
    }

    @Override
    protected void initCenterTitleWithLeftRight()
    {
        super.initCenterTitleWithLeftRight();
        titleName.setVisibility(View.INVISIBLE);
        rightText.setVisibility(View.INVISIBLE);
        leftText.setText(getString(R.string.cancel));
        ((LinearLayout) rightText.getParent()).setBackgroundColor(getResources().getColor(R.color.default_main_bg_new));
    }

    private void verifyAccount(String loginId, final String password)
    {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(new RequestBuilder().login(loginId, password, "", "", "", ""), User.class, new AbstractJsonResponseHandler<User>()
        {
            public void onSuccess(int statusCode, Header[] headers, User user)
            {
                MmApplication.getInstance().dismissLoading();
                user.setIsRememberPwd(1);
                user.setPassword(password);
                UserManager.saveUser(user);

                Handler h = new Handler()
                {

                    @Override
                    public void handleMessage(Message msg)
                    {
                        super.handleMessage(msg);
                        setResult(999);
                        finish();
                    }

                };
                // setResult(999) and finish run 2000 ms later; the loading indicator is already
                // dismissed by then.
                h.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                MmApplication.getInstance().dismissLoading();
                showToast(throwable.getMessage());
                gestureView.resetView();
                gestureView.setGestureCallBack(false, "", gestureCallback);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Same forwarding as LoginByPhoneActivity: 999 from request 99 closes this screen with
        // 999.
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
