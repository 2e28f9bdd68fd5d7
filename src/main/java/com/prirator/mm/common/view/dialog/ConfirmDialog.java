/*
 * Shows a message with two buttons that both go to one onClick. Each click dismisses the dialog
 * first, and only the ok button then runs the callback. A null callback makes both buttons only
 * close the dialog.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prirator.jshtcm.R;

/**
 * Asks the user to confirm a message: the right button confirms, the left one only closes.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Called when the user confirms.
     */
    public interface OnConfirm {
        void onConfirm();
    }

    private final OnConfirm onConfirm;
    private final TextView cancelButton;
    private final TextView okButton;

    public ConfirmDialog(Activity activity, String message, OnConfirm onConfirm) {
        super(activity);
        this.onConfirm = onConfirm;
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_confirm_message)).setText(message);
        cancelButton = (TextView) findViewById(R.id.btn_confirm_cancel);
        okButton = (TextView) findViewById(R.id.btn_confirm_ok);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    public void setButtonText(String cancelText, String okText) {
        cancelButton.setText(cancelText);
        okButton.setText(okText);
    }

    @Override
    public void onClick(View v) {
        // The dialog is already dismissed when onConfirm runs.
        dismiss();
        if (v == okButton && onConfirm != null) {
            onConfirm.onConfirm();
        }
    }
}
