/*
 * Builds a title-less dialog from a caller-given title, message and two button texts. Both buttons
 * dismiss it, and the affirm button then runs the optional callback. The short constructor fills
 * in fixed Chinese title and button texts, passes no callback, and shows the dialog at once when
 * asked.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirator.jshtcm.R;

/**
 * A message with an affirm and a cancel button.
 */
public class TwoButtonDialog extends Dialog {

    public interface OnAffirmed {
        void onAffirm();
    }

    /**
     * A notice; shown at once when show is true.
     */
    public TwoButtonDialog(Activity activity, boolean show, String message) {
        // With a null callback the affirm button only closes the dialog, just as cancel does.
        this(activity, "提示", message, "确定", "取消", null);
        if (show) {
            show();
        }
    }

    public TwoButtonDialog(Activity activity, String title, String message, String affirmText,
            String cancelText, final OnAffirmed onAffirmed) {
        super(activity);
        // Has to precede setContentView; a window feature cannot be requested once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_two_button);
        ((TextView) findViewById(R.id.tv_two_button_title)).setText(title);
        ((TextView) findViewById(R.id.tv_two_button_message)).setText(message);
        Button affirmButton = (Button) findViewById(R.id.btn_two_button_affirm);
        affirmButton.setText(affirmText);
        affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss comes first, so the callback runs with the dialog already closing
                // and may show another one.
                dismiss();
                if (onAffirmed != null) {
                    onAffirmed.onAffirm();
                }
            }
        });
        Button cancelButton = (Button) findViewById(R.id.btn_two_button_cancel);
        cancelButton.setText(cancelText);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
