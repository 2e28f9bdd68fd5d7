/*
 * Handles the department list answer for DepartmentSelectorActivity. On success the answer goes
 * into ListDep.Cache, parentDeps takes its parent list, and the screen is notified and redrawn. On
 * failure only the loading indicator is hidden before the base handling.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.ListDep;
import com.prirator.mm.net.RequestCallback;

/**
 * The hospital's departments for the department picker; kept in the memory cache for later visits.
 */
class DepartmentListCallback extends RequestCallback<ListDep> {

    private final DepartmentSelectorActivity activity;

    DepartmentListCallback(DepartmentSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ListDep result) {
        MmApplication.getInstance().dismissLoading();
        ListDep.Cache.into(result);
        activity.parentDeps = result.getParentDepList();
        // parentDeps is set before onDepartmentsReady and fillSortLetters, so both already see the
        // new list.
        activity.onDepartmentsReady();
        activity.fillSortLetters(activity.parentDeps);
    }

    @Override
    public void onFail(ListDep result) {
        MmApplication.getInstance().dismissLoading();
        super.onFail(result);
    }
}
