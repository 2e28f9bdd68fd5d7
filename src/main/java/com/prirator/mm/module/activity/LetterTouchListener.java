package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.sortlistview.SideBar;

import java.util.List;

/**
 * A letter touched on the side bar scrolls the department list to that letter's group.
 */
class LetterTouchListener implements SideBar.OnTouchingLetterChangedListener {

    private final DepartmentSelectorActivity activity;
    private final List deps;

    LetterTouchListener(DepartmentSelectorActivity activity, List deps) {
        this.activity = activity;
        this.deps = deps;
    }

    @Override
    public void onTouchingLetterChanged(String letter) {
        int position = activity.findLetterPosition(letter.charAt(0), deps);
        if (position != -1) {
            activity.depListView.setSelection(position);
        }
    }
}
