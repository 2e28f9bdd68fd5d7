/*
 * Answer to the home department list request: both outcomes close the loading dialog first, then
 * success gives the answer's body to showDepartments and failure shows the no-data view.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.ListDep;
import com.prirator.mm.net.RequestCallback;

/**
 * The hospital's departments, shown in the home grid.
 */
class DepartmentListCallback extends RequestCallback<ListDep> {

    private final HomeFragment fragment;

    DepartmentListCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ListDep result) {
        MmApplication.getInstance().dismissLoading();
        fragment.showDepartments(result.getBody());
    }

    @Override
    public void onFail(ListDep result) {
        MmApplication.getInstance().dismissLoading();
        // super.onFail is not called, so no failure toast appears.
        fragment.showNoData();
    }
}
