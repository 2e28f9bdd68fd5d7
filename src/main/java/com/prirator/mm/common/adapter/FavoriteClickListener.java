package com.prirator.mm.common.adapter;

import android.view.View;

/**
 * The follow icon of a doctor row: hands the doctor's follow flag and row to the adapter's listener.
 */
class FavoriteClickListener implements View.OnClickListener {

    private final DocSelectAdapter adapter;
    private final int position;

    FavoriteClickListener(DocSelectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.onFocusClickListener != null) {
            adapter.onFocusClickListener.onFocusClick(v, adapter.getExpertList().get(position).getFocusFlag(), position);
        }
    }
}
