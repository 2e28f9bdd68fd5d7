/*
 * Builds the dialog once from its layout in the custom dialog style and keeps its four views. The
 * cancel button only dismisses, while the confirm button does nothing until setContent supplies
 * its listener. setButtons changes only the button texts.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirator.jshtcm.R;

/**
 * 输入对话框：一段提示、一个输入框、取消与确认两个按钮
 */
public class CommonDialog extends Dialog {

    private final TextView contentText;
    private final EditText input;
    private final Button cancelButton;
    private final Button okButton;

    public CommonDialog(Activity activity) {
        super(activity, R.style.MyDialogStyle);
        setContentView(R.layout.dialog_mmacct_common);
        contentText = (TextView) findViewById(R.id.common_dialog_content);
        input = (EditText) findViewById(R.id.common_dialog_input);
        cancelButton = (Button) findViewById(R.id.common_dialog_cancel);
        okButton = (Button) findViewById(R.id.common_dialog_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The prompt, and what the confirm button does.
     */
    public void setContent(String content, View.OnClickListener onConfirm) {
        contentText.setText(content);
        // The confirm listener does not close the dialog on its own, so the caller's listener must
        // call dismiss if the dialog should close.
        okButton.setOnClickListener(onConfirm);
    }

    /**
     * What the user typed.
     */
    public Editable getContent() {
        // Returns the input's live Editable, so it changes as the user keeps typing; toString
        // takes a snapshot.
        return input.getText();
    }

    public void setButtons(String cancelText, String okText) {
        cancelButton.setText(cancelText);
        okButton.setText(okText);
    }
}
