/*
 * Builds the list of people whose report can be looked up and lets the user pick one. show()
 * requests the user's patient list with the user's ID number and session id. On success, showNames
 * puts the user's own name first and then each patient name not yet listed, and shows them in a
 * dialog. Tapping a name writes it into the report query screen's title text.
 */
package com.prirator.mm.module.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.net.RequestCallback;
import com.prirator.mm.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Whose report to look up: the user or one of his frequent patients, loaded when shown.
 */
class ChoosePatientDialog {

    private final Activity activity;
    private final ReportQueryActivity screen;
    private final EventDispatcher eventDispatcher;
    private final SessionEventModel sessionModel;

    ChoosePatientDialog(Activity activity, ReportQueryActivity screen, EventDispatcher eventDispatcher,
            SessionEventModel sessionModel) {
        this.activity = activity;
        this.screen = screen;
        this.eventDispatcher = eventDispatcher;
        this.sessionModel = sessionModel;
    }

    void show() {
        eventDispatcher.sendRequest(new RequestBuilder().getPatientList(sessionModel.getUser().getIdNo(),
                sessionModel.getUser().getSessionId(), "13102"), CommonPaitentReceiver.class,
                new RequestCallback<CommonPaitentReceiver>() {
                    @Override
                    public void onSuccess(CommonPaitentReceiver result) {
                        showNames(result.getBody());
                    }
                });
    }

    private void showNames(List<PatientInfo> patients) {
        // Names are compared by text, so the user with patients A and B, B lists A, B only, and a
        // patient sharing the user's name is not shown twice.
        final List<String> names = new ArrayList<String>();
        names.add(sessionModel.getUser().getName());
        for (PatientInfo patient : patients) {
            if (!names.contains(patient.getPatientName())) {
                names.add(patient.getPatientName());
            }
        }
        new AlertDialog.Builder(activity).setItems(names.toArray(new String[names.size()]),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes the names list in the order built above, so position 0 is
                        // always the user.
                        screen.whoTitleText.setText(names.get(which));
                    }
                }).show();
    }
}
