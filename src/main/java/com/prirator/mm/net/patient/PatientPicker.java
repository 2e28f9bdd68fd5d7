/*
 * Runs inside the base constructor: setupPatientInfo points patients at the same list as
 * patientList, starts currentPatient as the user and calls loadCurrentPatient. Menu requests go to
 * showPatientMenu.
 */
package com.prirator.mm.net.patient;

import android.app.Activity;

import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.net.menu.PatientMenuHelper;

import java.util.List;

/**
 * PatientMenuHelper under the names its screen uses: patients, currentPatient, patientDialog,
 * loadCurrentPatient and showPatientMenu.
 */
public abstract class PatientPicker extends PatientMenuHelper {

    /**
     * Declared without initializers, so the values setupPatientInfo assigns during super() are not
     * overwritten afterwards.
     */
    protected List<PatientInfo> patients;
    protected PatientInfo currentPatient;
    protected PopupDialog<PatientInfo> patientDialog;

    public PatientPicker(Activity activity, EventDispatcher eventDispatcher, SessionEventModel sessionModel) {
        super(activity, eventDispatcher, sessionModel);
    }

    @Override
    protected void setupPatientInfo() {
        // This is the same list object, so patients fetched later by the base class appear here
        // too.
        patients = patientList;
        currentPatient = selfPatient;
        loadCurrentPatient();
    }

    protected abstract void loadCurrentPatient();

    public abstract void showPatientMenu();

    @Override
    public void onMenuRequested() {
        showPatientMenu();
    }
}
