package com.prirator.mm.common.view.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the account list: hands the listener that account (type 0).
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final DialogSwipeMenuList dialog;

    ItemClickListener(DialogSwipeMenuList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        dialog.listener.onUserSelected(0, dialog.adapter.getDataList().get(position));
    }
}
