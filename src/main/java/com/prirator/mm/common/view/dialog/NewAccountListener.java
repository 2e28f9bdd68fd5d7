package com.prirator.mm.common.view.dialog;

import android.view.View;

import com.prirator.mm.entity.User;

/**
 * The "new account" button of the account list: hands the listener an account not yet known
 * (type 1, no ID number).
 */
class NewAccountListener implements View.OnClickListener {

    private final DialogSwipeMenuList dialog;

    NewAccountListener(DialogSwipeMenuList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        dialog.listener.onUserSelected(1, new User());
    }
}
