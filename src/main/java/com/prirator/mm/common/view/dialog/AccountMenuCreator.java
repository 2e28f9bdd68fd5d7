/*
 * Gives each swipe menu a single item titled 删除, built with the dialog's context. It sets only the
 * title, with no width or background.
 */
package com.prirator.mm.common.view.dialog;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuItem;

/**
 * The swipe menu of an account row: one "删除" button.
 */
class AccountMenuCreator implements SwipeMenuCreator {

    private final DialogSwipeMenuList dialog;

    AccountMenuCreator(DialogSwipeMenuList dialog) {
        this.dialog = dialog;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(dialog.context);
        item.setTitle("删除");
        menu.addMenuItem(item);
    }
}
