package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.PickerView;

/**
 * A year picked: the day list follows its month lengths.
 */
class YearSelectListener implements PickerView.OnSelectListener {

    private final DateChooseActivity activity;

    YearSelectListener(DateChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.selectedYear = text;
        activity.updateDayPicker();
    }
}
