/*
 * Watches the ID number field; only afterTextChanged acts, and the other two callbacks are left
 * empty.
 */
package com.prirator.mm.module.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of the ID number field shows while the field has text.
 */
class IdNoTextWatcher implements TextWatcher {

    private final RetrievePwdByAllFragment fragment;

    IdNoTextWatcher(RetrievePwdByAllFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space in the layout, so the field does not
        // shift as text is typed or cleared.
        fragment.clearIdNoButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
    }
}
