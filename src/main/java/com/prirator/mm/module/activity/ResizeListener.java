package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.ResizeLayout;

import java.util.List;

/**
 * Hides the letter side bar while the soft keyboard takes room, shows it again when it closes.
 */
class ResizeListener implements ResizeLayout.OnResizeListener {

    private final DepartmentSelectorActivity activity;
    private final List deps;

    ResizeListener(DepartmentSelectorActivity activity, List deps) {
        this.activity = activity;
        this.deps = deps;
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        activity.showSideBar = h >= oldh;
        activity.updateSideBar(deps);
    }
}
