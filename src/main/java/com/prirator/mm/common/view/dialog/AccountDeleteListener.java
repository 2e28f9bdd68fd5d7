package com.prirator.mm.common.view.dialog;

import com.prirator.mm.entity.User;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;

/**
 * The "删除" button of an account row: takes the account off the list and tells the listener.
 */
class AccountDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final DialogSwipeMenuList dialog;

    AccountDeleteListener(DialogSwipeMenuList dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        User user = dialog.adapter.getDataList().remove(position);
        dialog.refresh();
        dialog.listener.onUserRemoved(0, user);
        return false;
    }
}
