package com.prirator.dev.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

public class PageDialog extends Dialog {
    private Activity activity;

    private DialogInterface.OnDismissListener dismissListener;

    // dialog that started this one via startDialog
    private Dialog _prv;

    /**
     * Static, so one value is shared by every PageDialog; each constructor resets it to false.
     */
    private static boolean dismissFlag = false;

    protected PageDialog(Activity activity, int styleId) {
        super(activity, styleId);
        this.activity = activity;
        dismissFlag = false;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        super.setOnDismissListener(listener);
    }

    public void setFlag(boolean dismissFlag) {
        this.dismissFlag = dismissFlag;
    }

    @Override
    public void dismiss() {
        // Dismissal cascades to the opener only while the flag is set. An opener still showing runs
        // the dismiss listener this dialog copied from it, so the listener runs once per chain.
        if (_prv != null && dismissFlag) {
            if (_prv.isShowing()) {
                super.setOnDismissListener(null);
            }
            _prv.dismiss();
        }
        super.dismiss();
    }

    public Activity getActivity() {
        return this.activity;
    }

    /**
     * The new dialog inherits this dialog's dismiss listener and records this one as its opener.
     */
    public void startDialog(PageDialog d) {
        d.setOnDismissListener(this.dismissListener);
        d._prv = this;
        d.show();
    }
}
