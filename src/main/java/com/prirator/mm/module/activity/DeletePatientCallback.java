/*
 * Reacts to the server's answer to a frequent-patient delete. Success asks CommUsedPatientActivity
 * for the patient list again. Failure hides the loading indicator and then leaves the error to
 * RequestCallback.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * A frequent patient was deleted: the list is loaded again.
 */
class DeletePatientCallback extends RequestCallback<CommonPaitentReceiver> {

    private final CommUsedPatientActivity activity;

    DeletePatientCallback(CommUsedPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(CommonPaitentReceiver result) {
        // The loading indicator is not hidden on this path; only onFail hides it.
        activity.requestPatientList();
    }

    @Override
    public void onFail(CommonPaitentReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
