/*
 * Handles the answer to a report query and hides the loading indicator in both outcomes. An empty
 * result shows a toast and the user stays on the query screen. Otherwise MineReportActivity opens
 * with the reports and the patient name. Failures go on to the base RequestCallback handling.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.entity.receiver.ReportInfoReceiver;
import com.prirator.mm.net.RequestCallback;

import java.util.ArrayList;

/**
 * The reports of the slip: shown as the search result of "my reports", for the chosen patient.
 */
class ReportQueryResponseHandler extends RequestCallback<ReportInfoReceiver> {

    private final ReportQueryActivity activity;
    /**
     * Passed on as the "patientName" extra so the report list knows whose reports it shows.
     */
    private final String patientName;

    ReportQueryResponseHandler(ReportQueryActivity activity, String patientName, String hospitalCode) {
        this.activity = activity;
        this.patientName = patientName;
    }

    @Override
    public void onSuccess(ReportInfoReceiver result) {
        MmApplication.getInstance().dismissLoading();
        if (result.getBody().isEmpty()) {
            MmApplication.getInstance().showToast("未查询到报告单", Toast.LENGTH_SHORT);
            return;
        }
        // The body is copied into a new ArrayList because putParcelableArrayListExtra takes an
        // ArrayList.
        activity.startActivity(new Intent(activity, MineReportActivity.class)
                .putParcelableArrayListExtra("report_search", new ArrayList<ReportInfo>(result.getBody()))
                .putExtra("patientName", patientName));
    }

    @Override
    public void onFail(ReportInfoReceiver result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
