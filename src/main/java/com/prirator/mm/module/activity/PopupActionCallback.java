package com.prirator.mm.module.activity;

import com.prirator.mm.common.view.dialog.PopupDialog;

/**
 * The department category popup: titles its rows, and clears the filter button's state when it closes.
 */
class PopupActionCallback implements PopupDialog.OnPopupActionListener {

    private final DepartmentSelectorActivity activity;

    PopupActionCallback(DepartmentSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChecked(Object object) {
    }

    @Override
    public void onItemUnchecked(Object object) {
    }

    @Override
    public String getItemTitle(int position) {
        return activity.parentDeps.get(position).getParentDeptName();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
        activity.filterActive = false;
    }
}
