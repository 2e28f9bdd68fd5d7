package com.prirator.mm.common.adapter;

import android.view.View;

/**
 * The favourite mark of a collected report row (its position in the tag): asks about
 * uncollecting it.
 */
class ReportFavoriteListener implements View.OnClickListener {

    private final ReportContentAdapter adapter;

    ReportFavoriteListener(ReportContentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.showCancelFavoriteDialog((Integer) v.getTag());
    }
}
