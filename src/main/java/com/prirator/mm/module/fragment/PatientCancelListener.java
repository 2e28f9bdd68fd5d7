/*
 * Negative button of the patient picker: only dismisses the fragment's patient dialog, leaving the
 * chosen patient as it was.
 */
package com.prirator.mm.module.fragment;

import com.prirator.mm.common.view.dialog.PatientPickerDialog;

/**
 * Closes the patient list.
 */
class PatientCancelListener implements PatientPickerDialog.NegativeDialogCallback {

    private final ReserveConfirmFragment fragment;

    PatientCancelListener(ReserveConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        fragment.patientDialog.dismiss();
    }
}
