package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.dialog.ConfirmDialog;

/**
 * The user confirmed deleting the messages of the group at pos.
 */
class DeleteConfirmListener implements ConfirmDialog.OnConfirm {

    private final MessageCenterActivity activity;
    private final int pos;

    DeleteConfirmListener(MessageCenterActivity activity, int pos) {
        this.activity = activity;
        this.pos = pos;
    }

    @Override
    public void onConfirm() {
        activity.deleteMessage(pos);
    }
}
