/*
 * The constructor sets selfPatient's ID to the user's ID number, calls setupPatientInfo, then
 * sends a concurrent request for the user's frequent patients with a fixed hospital code. The
 * answer arrives after the constructor returns and appends to patientList each patient the list
 * does not yet contain. A failed request falls back to RequestCallback's toast. showMenu only
 * calls onMenuRequested.
 */
package com.prirator.mm.net.menu;

import android.app.Activity;

import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.receiver.CommonPaitentReceiver;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.net.RequestCallback;
import com.prirator.mm.request.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The patient menu of a screen that filters by patient: setupPatientInfo fills the first entries
 * (the user's), then the user's frequent patients are loaded from the server and added once each.
 */
public abstract class PatientMenuHelper {

    protected Activity activity;
    protected SessionEventModel sessionModel;
    protected List<PatientInfo> patientList = new ArrayList<PatientInfo>();
    protected PatientInfo selfPatient = new PatientInfo();
    protected PatientInfo allPatientInfo = new PatientInfo();
    protected PopupDialog<PatientInfo> patientPopup;

    public PatientMenuHelper(Activity activity, EventDispatcher eventDispatcher, SessionEventModel sessionModel) {
        this.activity = activity;
        this.sessionModel = sessionModel;
        selfPatient.setPatientID(sessionModel.getUser().getIdNo());
        // Called from this constructor, before any subclass constructor body or field initializer
        // runs, so implementations must not rely on their own initialized fields; the ID is set
        // just above, so setupPatientInfo already sees it.
        setupPatientInfo();
        eventDispatcher.sendRequest(new RequestBuilder().getPatientList(sessionModel.getUser().getIdNo(),
                sessionModel.getUser().getSessionId(), "13102"), CommonPaitentReceiver.class,
                new RequestCallback<CommonPaitentReceiver>() {
                    @Override
                    public void onSuccess(CommonPaitentReceiver result) {
                        for (PatientInfo patient : result.getBody()) {
                            // contains uses PatientInfo.equals, so that method decides what counts
                            // as a duplicate.
                            if (!patientList.contains(patient)) {
                                patientList.add(patient);
                            }
                        }
                    }
                }.setConcurrent(true));
    }

    protected abstract void setupPatientInfo();

    public abstract void onPatientNameChanged(String patientName);

    public abstract void onMenuRequested();

    public void showMenu() {
        onMenuRequested();
    }
}
