/*
 * Handles the answer to collecting a report. It reads flow from the JSON answer and stores it on
 * the report info and on the report detail. It then marks the screen collected and selects its
 * button.
 */
package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.prirator.mm.MmApplication;
import com.prirator.mm.net.RequestCallback;

/**
 * The answer to collecting the report: {"flow": the collection's flow}, kept for uncollecting.
 */
class CollectResponseHandler extends RequestCallback<String> {

    private final ReportDetailsActivity activity;

    CollectResponseHandler(ReportDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String result) {
        String flow = JSON.parseObject(result).getString("flow");
        activity.reportInfo.setFlow(flow);
        // The detail may not be loaded yet, so it gets the flow only when present.
        if (activity.reportDetail != null) {
            activity.reportDetail.setFlow(flow);
        }
        activity.setCollected(true);
        activity.descpButton.setSelected(true);
        MmApplication.getInstance().showToast("收藏成功", Toast.LENGTH_SHORT);
    }
}
