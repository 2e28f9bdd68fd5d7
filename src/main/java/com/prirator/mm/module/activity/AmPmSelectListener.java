/*
 * Stores the text the day-part picker reports as selected into the date-choose screen's
 * selectedAmPm field, replacing any earlier choice.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.PickerView;

/**
 * A part of the day picked (上午/下午).
 */
class AmPmSelectListener implements PickerView.OnSelectListener {

    private final DateChooseActivity activity;

    AmPmSelectListener(DateChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.selectedAmPm = text;
    }
}
