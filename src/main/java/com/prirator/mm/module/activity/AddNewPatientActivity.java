/*
 * Collects a new frequently-used patient's name, ID number, phone and SMS code, and submits them
 * as an ADD request tied to the logged-in user's ID and session. The fields are refilled from
 * eventModelB's saved info when that draft belongs to the same user. They are saved back when the
 * user leaves by the title back icon or the hardware back key. validateInputs stores the trimmed
 * values in fields that both the code request and the submit then read, so it must run before
 * either request is built. Requesting a code disables the button and starts a one-second Timer
 * that feeds CountdownHandler; onDestroy cancels that timer.
 */
package com.prirator.mm.module.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.util.FormFieldGuard;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.CheckCodeResult;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
   * 添加常用就诊人
   */
@ContentView(R.layout.activity_add_new_patient)
public class AddNewPatientActivity extends BasicActivity {
    @ViewInject(R.id.et_add_patient_name)
    private EditText nameEdit;
    @ViewInject(R.id.et_add_patient_user_id)
    private EditText patientIdEdit;
    @ViewInject(R.id.et_add_patient_phone_num)
    private EditText phoneEdit;
    @ViewInject(R.id.btn_add_patient_ok)
    private Button okButton;
    @ViewInject(R.id.et_register_sms_code)
    private EditText smsCodeEdit;
    @ViewInject(R.id.btn_get_sms_code)
    TextView getCodeButton;
    @ViewInject(R.id.add_new_patient_rl)
    private RelativeLayout rootLayout;

    /**
     * Filled only by validateInputs; until it succeeds these hold values from an earlier attempt
     * or null.
     */
    private String patientName;
    private String patientId;
    private String patientPhone;
    private String smsCode;

    /**
     * Created on each code request and cancelled in onDestroy, so the countdown task stops posting
     * once the page is gone.
     */
    Timer timer = null;

    private Map<String, String> savedInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        this.initTitleOnly();
        this.titleName.setText("增加就诊人");
        initInputChecker();
        initSavedValues();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void initSavedValues() {
        // The draft is restored only when its LOGIN_USER_ID equals the current user's ID number,
        // so another account's draft is not shown.
        savedInfo = eventModelB.getSavedInfo();
        if(savedInfo.get("LOGIN_USER_ID").equals(eventModel.getUser().getIdNo())){
            fillSavedFields();
        }
    }
    
    private void fillSavedFields(){
        nameEdit.setText(savedInfo.get("SP_PATIENT_NAME"));
        patientIdEdit.setText(savedInfo.get("SP_PATIENT_ID"));
        phoneEdit.setText(savedInfo.get("SP_PHONE_NUMBER"));
        
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @OnClick(R.id.btn_add_patient_ok)
    private void onConfirm(View button) {
        // Passes false so the SMS code is also required; commonalityTime is sent as an empty
        // string for an add.
        if (this.validateInputs(false)) {
            this.submitPatient(eventModel.getUser().getIdNo(), patientName, patientId, patientPhone,
                    "", smsCode);
        }
        // The analytics event is recorded on every tap, whether or not validation passed.
        MobclickAgent.c(this, "compatient_commit_um_eid");
    }

    private void initInputChecker() {
        // Views passed to FormFieldGuard along with the ID field; the list holds the other inputs,
        // the code button and the root layout.
        List<View> exceptViews = new ArrayList<View>();
        exceptViews.add(nameEdit);
        exceptViews.add(phoneEdit);
        exceptViews.add(smsCodeEdit);
        exceptViews.add(getCodeButton);
        exceptViews.add(rootLayout);
        new FormFieldGuard(this, this, patientIdEdit, exceptViews);
    }

    private void submitPatient(String userId, String patientName, String patientCardid, String patientMobile,
            String commonalityTime, String messageCode) {
        MmApplication.getInstance().checkNetAndShowLoading(AddNewPatientActivity.this);
        // AddPatientCallback receives the submitted values as well as the activity, so the
        // response handler has them without re-reading the form.
        eventDispatcher.sendRequest(new RequestBuilder().modifyPatient(userId, patientName, patientCardid, patientMobile,
                commonalityTime, ComConstant.ModifyCommonUserType.ADD, messageCode, eventModel.getUser().getSessionId()),
                CommonPaitentReceiver.class, new AddPatientCallback(this, userId, patientName, patientCardid, patientMobile, messageCode));

    }

    /**
     * 校验输入框 true ―— 校验通过 
     * false ―— 校验未通过
     */
    private boolean validateInputs(boolean isRequestSMS) {
        // Checks run in the order name, ID, phone, then code, and the first failure returns false.
        // For example, a valid name with a bad ID sets patientName and patientId, but patientPhone
        // keeps its old value.
        patientName = nameEdit.getText().toString().trim();
        if (!CardNoCipher.checkName(patientName, this))
            return false;
        patientId = patientIdEdit.getText().toString().trim();
        if (!CardNoCipher.checkIdNo(patientId, this))
            return false;
        patientPhone = phoneEdit.getText().toString().trim();
        if (!CardNoCipher.checkPhone(patientPhone, this))
            return false;
        // The code request passes true, so an empty code field does not block asking for a code.
        if(!isRequestSMS){
            smsCode = smsCodeEdit.getText().toString().trim();
            if(CommonUtils.isEmpty(smsCode)){
                com.ab.c.h.a(this, "抱歉，请输入验证码！");
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.btn_get_sms_code)
    private void getCode(View button) {
        if (!this.validateInputs(true)) {
            return;
        }
        MmApplication.getInstance().checkNetAndShowLoading(this);
        eventDispatcher.sendRequest(
                new RequestBuilder().buildSmsCode(patientId, patientPhone, 1, "", ""),
                CheckCodeResult.class, new SmsCodeCallback(this));
        // The button is disabled before the first tick; the task runs at once (delay 0) and then
        // every 1000 ms.
        getCodeButton.setEnabled(false);
        timer = new Timer();
        timer.schedule(new CountdownTask(), 0, 1000);

    }

    @OnClick(R.id.img_title_back)
    private void back(View button) {
        // The draft is saved with the raw, untrimmed text, unlike the trimmed values used for
        // requests.
        eventModelB.saveInfo(eventModel.getUser().getIdNo(), nameEdit.getText().toString(),
                patientIdEdit.getText().toString(), phoneEdit.getText().toString());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Only the back key saves the draft; super still handles the key, so the usual back
            // behaviour follows.
            eventModelB.saveInfo(eventModel.getUser().getIdNo(), nameEdit.getText().toString(),
                    patientIdEdit.getText().toString(), phoneEdit.getText().toString());
        }
        return super.onKeyDown(keyCode, event);
    }

    private class CountdownTask extends TimerTask {
        /**
         * Each run posts the current count as the message's what value: 60 on the first run, 59
         * one second later, and so on.
         */
        private int secondsLeft = 60;

        @Override
        public void run() {
            handler2.sendEmptyMessage(secondsLeft);
            secondsLeft--;
        }
    }
    
    /**
     * Created when the activity is constructed, so it exists before any CountdownTask can post to
     * it.
     */
    private Handler handler2 = new CountdownHandler(this);
}
