package com.prirator.mm.common.adapter;

import android.view.View;

/**
 * A bookable time slot of the schedule grid: hands its index to the grid's listener.
 */
class ScheduleClickListener implements View.OnClickListener {

    private final DocScheduleAdpater.ScheduleListAdapter adapter;
    private final int position;

    ScheduleClickListener(DocScheduleAdpater.ScheduleListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(position);
        }
    }
}
