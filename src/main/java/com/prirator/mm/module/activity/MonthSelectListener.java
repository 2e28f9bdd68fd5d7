package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.PickerView;

/**
 * A month picked: the day list follows its length.
 */
class MonthSelectListener implements PickerView.OnSelectListener {

    private final DateChooseActivity activity;

    MonthSelectListener(DateChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(String text) {
        activity.selectedMonth = text;
        activity.updateDayPicker();
    }
}
