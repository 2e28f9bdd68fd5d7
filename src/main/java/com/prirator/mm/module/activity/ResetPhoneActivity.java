/*
 * Lets the user enter a new mobile number and submits it through one of two requests. When the
 * intent carries a parcelled patient under reset_patient_info, the number is sent with that
 * patient's details in a modify-patient request; otherwise it goes to the logged-in account with
 * the account version. Either request is sent only after CardNoCipher.checkPhone accepts the
 * trimmed input, and its response goes to a callback that receives this activity.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 重置手机号码
 */
@ContentView(R.layout.activity_phonereset)
public class ResetPhoneActivity extends BasicActivity {

    @ViewInject(R.id.et_phone_reset_new_phone)
    private EditText newPhoneInput;
    @ViewInject(R.id.btn_phone_reset_edit_ok)
    private Button confirmButton;
    private PatientInfo patientInfo;
    /**
     * Last trimmed number submitted; package-visible and overwritten on every tap of the confirm
     * button.
     */
    String newPhone = "";
    /**
     * Set only in onCreate when the patient extra is present; decides which request changePhoneNum
     * sends.
     */
    private boolean hasPatientInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.lidroid.xutils.ViewUtils.inject(this);
        super.initTitleOnly();
        titleName.setText("修改手机号码");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("reset_patient_info")) {
            hasPatientInfo = true;
            patientInfo = intent.getParcelableExtra("reset_patient_info");
        }
    }

    /**
     * 编辑完成点击事件
     */
    @OnClick(R.id.btn_phone_reset_edit_ok)
    private void changePhoneNum(View view) {
        newPhone = newPhoneInput.getText().toString().trim();
        // Nothing is sent and no loading indicator starts when checkPhone rejects the number.
        if (CardNoCipher.checkPhone(newPhone, this)) { // 验证手机合法性
            // 发送请求更改手机号码
            MmApplication.getInstance().checkNetAndShowLoading(this); // 加载中...
            // 调用接口，更改手机号码
            if (hasPatientInfo) {
                // Resends the patient's name, ID and guardian ID number together with the new
                // phone, with MODIFY as the operation type and an empty string for the remaining
                // argument.
                eventDispatcher.sendRequest(new RequestBuilder().modifyPatient(
                        eventModel.getUser().getIdNo(),
                        patientInfo.getPatientName(),
                        patientInfo.getPatientID(), newPhone,
                        patientInfo.getGuarderIdNo(),
                        ComConstant.ModifyCommonUserType.MODIFY, "", eventModel
                                .getUser().getSessionId()),
                        CommonPaitentReceiver.class,
                        new ModifyPatientCallback(this));
            } else {
                // The account path sends the user's ID number, session and account version along
                // with the new phone.
                eventDispatcher
                        .sendRequest(new RequestBuilder().buildModifyPhone(eventModel.getUser().getIdNo(),
                                        newPhone,
                                        eventModel.getUser().getSessionId(),
                                        eventModel.getUser().getAccountVersion()),
                                NullResult.class, new ModifyPhoneCallback(this));
            }
        }
    }

    @OnClick(R.id.img_title_back)
    private void back(View view) {
        this.finish();
    }

}
