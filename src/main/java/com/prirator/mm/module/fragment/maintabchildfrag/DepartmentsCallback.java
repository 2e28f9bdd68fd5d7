package com.prirator.mm.module.fragment.maintabchildfrag;

import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.ProductParam;
import com.prirator.mm.net.RequestCallback;

/**
 * The home department codes (comma separated in the product setting); the departments themselves
 * are fetched next.
 */
class DepartmentsCallback extends RequestCallback<ProductParam> {

    private final HomeFragment fragment;
    private boolean showLoading;

    DepartmentsCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * With showLoading the loading dialog is closed when the answer came.
     */
    DepartmentsCallback setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
        return this;
    }

    @Override
    public void onSuccess(ProductParam result) {
        fragment.departmentCodes = result.getParamValue().split(",");
        fragment.loadHospitalDepartments();
    }

    @Override
    public void onFail(ProductParam result) {
        if (showLoading) {
            MmApplication.getInstance().dismissLoading();
        }
        fragment.showNoData();
    }
}
