// Replacement for the vendored swipe-menu list: fills the menu of a row (called for each row shown).
package com.prirator.thirdparty.com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
