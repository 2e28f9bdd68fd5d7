/*
 * Opens ResetPhoneActivity for a result with request code 1, whichever row or menu item was
 * tapped. Neither position nor index is read, so a second menu item would do the same thing.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;

/**
 * "修改手机" on the member row opens the phone change (request 1; result 777 refreshes the row).
 */
class MemberMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final MemberInformationActivity activity;

    MemberMenuItemClickListener(MemberInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        activity.startActivityForResult(new Intent(activity, ResetPhoneActivity.class), 1);
        return false;
    }
}
