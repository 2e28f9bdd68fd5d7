/*
 * Sends the uncollect request for a report once the user confirms the dialog, using the flow and
 * session id captured when the listener was built. Only success is handled here, so a failure goes
 * to the base callback and leaves the screen unchanged.
 */
package com.prirator.mm.module.activity;

import android.widget.Toast;

import com.prirator.mm.MmApplication;
import com.prirator.mm.common.view.dialog.TwoButtonDialog;
import com.prirator.mm.net.RequestCallback;
import com.prirator.mm.request.RequestBuilder;

/**
 * The user confirmed uncollecting the report: the collection (flow) is cancelled.
 */
class CancelCollectConfirmListener implements TwoButtonDialog.OnAffirmed {

    private final ReportDetailsActivity activity;
    private final String flow;
    private final String sessionId;

    CancelCollectConfirmListener(ReportDetailsActivity activity, String flow, String sessionId) {
        this.activity = activity;
        this.flow = flow;
        this.sessionId = sessionId;
    }

    @Override
    public void onAffirm() {
        activity.eventDispatcher.sendRequest(new RequestBuilder().buildCancelCollect(flow, sessionId), String.class,
                new RequestCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Clearing the flow marks the report as no longer collected, because the
                        // flow is what a collect answer stores and an uncollect request needs. The
                        // collected state and the button follow.
                        activity.reportInfo.setFlow("");
                        activity.setCollected(false);
                        activity.descpButton.setSelected(false);
                        MmApplication.getInstance().showToast("已取消收藏", Toast.LENGTH_SHORT);
                    }
                });
    }
}
