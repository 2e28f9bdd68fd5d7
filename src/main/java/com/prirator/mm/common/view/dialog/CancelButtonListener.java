package com.prirator.mm.common.view.dialog;

import android.view.View;

/**
 * The cancel button of the account list: tells the listener and closes the list.
 */
class CancelButtonListener implements View.OnClickListener {

    private final DialogSwipeMenuList dialog;

    CancelButtonListener(DialogSwipeMenuList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.listener.onCancel();
        dialog.dismiss();
    }
}
