/*
 * Takes the hospital detail answer for HosDetialActivity. Success hides the loading indicator,
 * stores the hospital record on the activity and calls showHospitalDetail. Failure hides the
 * indicator and leaves the rest to RequestCallback.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.hosdata.DataRspReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The hospital's introduction, address and phone.
 */
class HospitalDetailReceiver extends RequestCallback<DataRspReceiver> {

    private final HosDetialActivity activity;

    HospitalDetailReceiver(HosDetialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataRspReceiver result) {
        MmApplication.getInstance().dismissLoading();
        activity.hospital = result.getHospitalInfo();
        activity.showHospitalDetail();
    }

    @Override
    public void onFail(DataRspReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
