package com.prirator.mm.common.view.dialog;

import android.view.View;

/**
 * A tap on the shade beside a popup list closes the popup.
 */
class MaskClickListener implements View.OnClickListener {

    private final PopupDialog<?> dialog;

    MaskClickListener(PopupDialog<?> dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
