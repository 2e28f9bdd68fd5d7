/*
 * Stores the text the day picker stops on in DateChooseActivity.selectedDay as a plain string.
 * Nothing on screen is redrawn here.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.PickerView;

/**
 * A day picked.
 */
class DaySelectListener implements PickerView.OnSelectListener {

    private final DateChooseActivity activity;

    DaySelectListener(DateChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.selectedDay = text;
    }
}
