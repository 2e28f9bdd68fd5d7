/*
 * Sends the tapped row's position to MessageCenterActivity.confirmDelete whatever menu index was
 * tapped. Nothing is deleted in this listener itself.
 */
package com.prirator.mm.module.activity;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;

/**
 * Delete in a group's swipe menu: asks first.
 */
class MessageMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final MessageCenterActivity activity;

    MessageMenuItemClickListener(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        activity.confirmDelete(position);
        return false;
    }
}
