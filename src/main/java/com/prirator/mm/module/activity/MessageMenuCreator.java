/*
 * Builds each message group's swipe menu with a single delete item. The item has white "删除" text
 * at size 16 on a red background, and its width comes from CommonUtils.dip2px for 80.
 */
package com.prirator.mm.module.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.prirator.mm.common.util.CommonUtils;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuItem;

/**
 * The menu a message group shows when swiped: delete.
 */
class MessageMenuCreator implements com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator {

    private final MessageCenterActivity activity;

    MessageMenuCreator(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem delete = new SwipeMenuItem(activity);
        delete.setTitle("删除");
        delete.setTitleColor(Color.WHITE);
        delete.setTitleSize(16);
        // The background colour is red 211, green 47, blue 47, fully opaque.
        delete.setBackground(new ColorDrawable(Color.rgb(0xd3, 0x2f, 0x2f)));
        delete.setWidth(CommonUtils.dip2px(activity, 80));
        menu.addMenuItem(delete);
    }
}
