// Replacement for the vendored swipe-menu list: the items of one row's menu.
package com.prirator.thirdparty.com.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
