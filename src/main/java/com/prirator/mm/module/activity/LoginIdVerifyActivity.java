/*
 * Collects the user's name and ID number after phone verification. It passes them, with the phone
 * from the USER_PHONE extra, to LoginGLockSetActivity for gesture setup. Users whose ID number
 * gives an age under 16 must first enter a guardian ID number in a dialog, and that number is sent
 * along too; everyone else gets an empty guardian number. A 999 result from the gesture screen is
 * forwarded, so this screen and the ones before it close.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.StringUtils;
import com.prirator.mm.common.view.dialog.CommonDialog;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_login_id_verify)
public class LoginIdVerifyActivity extends BasicActivity
{
    @ViewInject(R.id.login_id_verify_user_name)
    private EditText userNameInput;

    @ViewInject(R.id.login_id_verify_user_id)
    EditText userIdInput;
    
    @ViewInject(R.id.iv_clear)
    ImageView clearButton;
    
    /**
     * Set by validateInput and read by goToGestureSet, so they hold the values checked on the last
     * press of finish.
     */
    private String userName;

    private String userId;

    /**
     * Stays null when the USER_PHONE extra is missing and is then passed on as null.
     */
    private String userPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        titleName.setText("完善信息");
        readPhone();
        addTextWatcher();
    }
    
    private void addTextWatcher()
    {
        //监听输入框的变化
        userIdInput.addTextChangedListener(new TextWatcher()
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
                // Only the ID field has a clear button; it follows the same visible and invisible
                // rule as the other login screens.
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
    }
    
    @OnClick({ R.id.iv_clear })
    public void clearIdEtClick(View view)
    {
        switch (view.getId())
        {
                case R.id.iv_clear:
                    userIdInput.setText("");
                    break;
        }
    }
    
    private void readPhone()
    {
        if (getIntent().hasExtra("USER_PHONE"))
        {
            userPhone = getIntent().getStringExtra("USER_PHONE");
        }
    }
    
    private boolean validateInput()
    {
        userName = userNameInput.getText().toString().trim();
        userId = userIdInput.getText().toString().trim();
        // The name is checked first, and the ID number only if the name passes.
        return CardNoCipher.checkName(userName, this) && CardNoCipher.checkIdNo(userId, this);
    }

    @OnClick({ R.id.img_title_back, R.id.login_id_verify_finish_btn })
    public void onFuncClick(View view)
    {
        switch(view.getId())
        {
            case R.id.img_title_back:
                finish();
                break;
            case R.id.login_id_verify_finish_btn:
                if(validateInput())
                {
                    // StringUtils.getAgeFromIdNo derives the age from the ID number: 15 needs a
                    // guardian, while 16 goes straight to gesture setup.
                    if (StringUtils.getAgeFromIdNo(userId) < 16)
                    {
                        showConfirmDialog();
                    }
                    else
                    {
                        goToGestureSet("");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showConfirmDialog()
    {
        final CommonDialog commonDialog = new CommonDialog(this);
        String content = this.getString(R.string.simpledialog_content_1);
        commonDialog.setContent(content, new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The dialog closes before the guardian number is checked, so an invalid number
                // leaves the user on this screen to press finish again.
                String guarderIdNo = commonDialog.getContent().toString().trim();
                commonDialog.dismiss();
                if(CardNoCipher.checkIdNo(guarderIdNo, LoginIdVerifyActivity.this))
                {
                    goToGestureSet(guarderIdNo);
                }
            }
        });
        commonDialog.setButtons("取消", "提交");
        commonDialog.show();
    }

    private void goToGestureSet(String guarderIdNo)
    {
        Intent intent = new Intent(LoginIdVerifyActivity.this, LoginGLockSetActivity.class);
        intent.putExtra("USER_NAME", userName);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("USER_PHONE", userPhone);
        intent.putExtra("GUARDER_ID_NO", guarderIdNo);
        // Request 99 ties the gesture screen's 999 result to onActivityResult below.
        LoginIdVerifyActivity.this.startActivityForResult(intent, 99);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode)
        {
            case 99:
                // Only 999 is forwarded; any other result leaves this screen open.
                if (resultCode == 999)
                {
                    setResult(999);
                    LoginIdVerifyActivity.this.finish();
                }
                break;
            default:
                break;
        }
    }
}
