/*
 * Shows a given bitmap with a single button. With no listener set, the button just dismisses the
 * dialog. With a listener set, it passes the dialog and BUTTON_POSITIVE to the listener, which
 * then has to dismiss the dialog itself. setOnConfirmListener returns the dialog so it can be
 * chained after the constructor.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.prirator.jshtcm.R;

/**
 * Shows a screenshot that was taken, with a button to close it.
 */
public class ScreenshotDialog extends Dialog {

    /**
     * Called by the dialog's button.
     */
    public interface OnConfirmListener {
        void onConfirm(DialogInterface dialog, int which);
    }

    private OnConfirmListener listener;

    public ScreenshotDialog(Activity activity, Bitmap screenshot) {
        super(activity);
        setContentView(R.layout.dialog_screenshot);
        ((ImageView) findViewById(R.id.iv_screenshot)).setImageBitmap(screenshot);
        findViewById(R.id.btn_screenshot_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the button is clicked, so one set after show still
                // takes effect.
                if (listener != null) {
                    listener.onConfirm(ScreenshotDialog.this, BUTTON_POSITIVE);
                } else {
                    dismiss();
                }
            }
        });
    }

    public ScreenshotDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }
}
