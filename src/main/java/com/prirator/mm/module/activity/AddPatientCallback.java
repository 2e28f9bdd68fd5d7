/*
 * Handles the answer to an add-patient request from the add-patient form. On success it hides the
 * loading indicator and shows a toast naming the patient. It then overwrites the saved draft with
 * the user id and empty fields, flags the frequent-patient list to reload and finishes the form.
 * On failure it hides the indicator and leaves the rest to the base callback.
 */
package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The patient was added: the draft is cleared, the patient list reloads, and the form closes.
 */
class AddPatientCallback extends RequestCallback<CommonPaitentReceiver> {

    private final AddNewPatientActivity activity;
    private final String userId;
    private final String patientName;

    AddPatientCallback(AddNewPatientActivity activity, String userId, String patientName, String patientId,
            String phone, String code) {
        this.activity = activity;
        this.userId = userId;
        this.patientName = patientName;
    }

    @Override
    public void onSuccess(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        MmApplication.getInstance().showToast("已添加就诊人" + patientName, Toast.LENGTH_SHORT);
        activity.eventModelB.saveInfo(userId, "", "", "");
        CommUsedPatientActivity.needReload = true;
        activity.finish();
    }

    @Override
    public void onFail(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
