package com.prirator.mm.module.activity;

import android.view.View;

import com.prirator.mm.common.view.dialog.CommonDialog;

/**
 * The code typed in the dialog goes with the registration check, which is sent again.
 */
class ConfirmDialogListener implements View.OnClickListener {

    private final RegisterStepOneActivity activity;
    private final CommonDialog dialog;

    ConfirmDialogListener(RegisterStepOneActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.inviteCode = dialog.getContent().toString().trim();
        dialog.dismiss();
        activity.doRegister();
    }
}
