/*
 * Gives every swipe menu in the member list a single item titled "修改手机", using the activity as the
 * item's context. No colour, text size or width is set here.
 */
package com.prirator.mm.module.activity;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuItem;

/**
 * The swipe menu of the member row: one "修改手机" button.
 */
class MemberMenuCreator implements SwipeMenuCreator {

    private final MemberInformationActivity activity;

    MemberMenuCreator(MemberInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setTitle("修改手机");
        menu.addMenuItem(item);
    }
}
