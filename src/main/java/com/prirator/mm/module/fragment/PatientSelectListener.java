/*
 * Turns a row picked in the patient dialog into the booking's patient, by position in the
 * fragment's stored list.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.common.view.dialog.PatientPickerDialog;
import com.prirator.mm.entity.PatientInfo;

/**
 * A patient picked for the booking.
 */
class PatientSelectListener implements PatientPickerDialog.PositiveDialogCallback<PatientInfo> {

    private final ReserveConfirmFragment fragment;

    PatientSelectListener(ReserveConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(int position) {
        // The position indexes patientList as PatientListCallback stored it, so the dialog rows
        // must be in that list's order.
        fragment.setPatient(fragment.patientList.get(position));
    }
}
