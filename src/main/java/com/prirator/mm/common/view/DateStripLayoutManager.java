package com.prirator.mm.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of a CalendarPickerView2's date strip.
 */
class DateStripLayoutManager extends LinearLayoutManager {

    DateStripLayoutManager(CalendarPickerView2 view, Context context) {
        super(context);
    }
}
