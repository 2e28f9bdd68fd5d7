/*
 * Neutral button of the patient picker: opens the frequent patients screen and waits for it to
 * return.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;

import com.prirator.mm.common.view.dialog.PatientPickerDialog;
import com.prirator.mm.module.activity.CommUsedPatientActivity;

/**
 * "编辑就诊人": opens the frequent patients; coming back (1234) reloads them.
 */
class EditPatientListener implements PatientPickerDialog.NeutralDialogCallback {

    private final ReserveConfirmFragment fragment;

    EditPatientListener(ReserveConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        // Started through the fragment rather than its activity, so the result with request code
        // 1234 comes back to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CommUsedPatientActivity.class), 1234);
    }
}
