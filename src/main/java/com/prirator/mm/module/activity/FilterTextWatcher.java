/*
 * Passes the search field's whole current text to DepartmentSelectorActivity.filterDeps on every
 * change. The before and after hooks do nothing.
 */
package com.prirator.mm.module.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the department list as the user types.
 */
class FilterTextWatcher implements TextWatcher {

    private final DepartmentSelectorActivity activity;

    FilterTextWatcher(DepartmentSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full text is sent, not just the changed span. Deleting back to an empty field
        // therefore calls filterDeps with "".
        activity.filterDeps(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
