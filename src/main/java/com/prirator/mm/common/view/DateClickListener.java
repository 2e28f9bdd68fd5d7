package com.prirator.mm.common.view;

import android.view.View;

/**
 * A tap on a selectable date of a CalendarPickerView2: selects it, or unselects it when it was the
 * selected one, and tells the view's listener.
 */
class DateClickListener implements View.OnClickListener {

    private final CalendarPickerView2.DateAdapter adapter;

    DateClickListener(CalendarPickerView2.DateAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        CalendarPickerView2 view = (CalendarPickerView2) v.getParent();
        int position = (Integer) v.getTag(adapter.positionTagKey);
        boolean unselect = position == view.getCheckedID();
        view.setCheckedID(unselect ? -1 : position);
        view.refresh();
        if (view.onDateSelectedListener != null) {
            if (unselect) {
                view.onDateSelectedListener.onDateUnselected(view.cells.get(position));
            } else {
                view.onDateSelectedListener.onDateSelected(view.cells.get(position));
            }
        }
    }
}
