/*
 * The Builder collects a layout id, button texts and listeners; create then makes a new
 * AlertDialog with that layout inflated as its view and adds each button whose text was set.
 */
package com.prirator.jshtcm.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;

/**
 * An alert whose body is a layout, with up to two buttons.
 */
public class CustomAlertDialog extends AlertDialog {

    protected CustomAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        /**
         * Stays 0 unless setView is called, and create inflates it, so setView must come before
         * create.
         */
        private int layoutRes;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public CustomAlertDialog create() {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            dialog.setView(LayoutInflater.from(context).inflate(layoutRes, null));
            // A button is added only when its text is non-null; a null listener still gives a
            // button, which just closes the dialog.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            // Returned unshown, so the caller must call show().
            return dialog;
        }
    }
}
