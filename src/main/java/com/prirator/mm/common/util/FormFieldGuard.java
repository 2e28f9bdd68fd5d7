package com.prirator.mm.common.util;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * Guards an ID card number field of a form: it takes only the characters of an ID number (at most
 * 18), and touching one of the form's other views takes the focus from it and hides the keyboard.
 */
public class FormFieldGuard implements View.OnTouchListener {

    private final Activity activity;
    private final EditText idField;

    public FormFieldGuard(Activity activity, Context context, EditText idField, List<View> otherViews) {
        this.activity = activity;
        this.idField = idField;
        idField.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));
        idField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(18)});
        for (View view : otherViews) {
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && idField.hasFocus()) {
            idField.clearFocus();
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(idField.getWindowToken(), 0);
        }
        return false;
    }
}
