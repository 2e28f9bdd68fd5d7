/*
 * Builds each frequent-patient row's swipe menu with one item titled "删除", using the activity as
 * context. Unlike MessageMenuCreator, it sets no colour, size or width.
 */
package com.prirator.mm.module.activity;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuCreator;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuItem;

/**
 * The swipe menu of a frequent patient: one "删除" button.
 */
class PatientMenuCreator implements SwipeMenuCreator {

    private final CommUsedPatientActivity activity;

    PatientMenuCreator(CommUsedPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setTitle("删除");
        menu.addMenuItem(item);
    }
}
