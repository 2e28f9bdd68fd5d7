/*
 * Fills the department screen's introduction from the server's answer. Both outcomes hide the
 * loading indicator.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.hosdata.DataRspReceiver;
import com.prirator.mm.net.RequestCallback;

/**
 * The department's introduction.
 */
class DepartmentDetailCallback extends RequestCallback<DataRspReceiver> {

    private final AboutDepartmentActivity activity;

    DepartmentDetailCallback(AboutDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(DataRspReceiver result) {
        MmApplication.getInstance().dismissLoading();
        // The whole department record is kept on the activity as depDetail. Only its description
        // goes into introView.
        activity.depDetail = result.getDepartmentInfo();
        activity.introView.setText(activity.depDetail.getDepartmentDesc());
    }

    @Override
    public void onFail(DataRspReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
