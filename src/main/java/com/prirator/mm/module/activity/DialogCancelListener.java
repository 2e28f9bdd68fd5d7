/*
 * Implements the negative button of the register-or-book choice by dismissing the
 * PatientPickerDialog this listener was built with.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.dialog.PatientPickerDialog;

/**
 * Closes the register-or-book choice.
 */
class DialogCancelListener implements PatientPickerDialog.NegativeDialogCallback {

    private final PatientPickerDialog dialog;

    DialogCancelListener(DoctorSelectorActivity.ScheduleLoader loader, PatientPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
