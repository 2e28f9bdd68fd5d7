/*
 * Builds a Dep from the doctor list's current department id and name and passes it to
 * AboutDepartmentActivity.start. No other field of that Dep is set.
 */
package com.prirator.mm.module.activity;

import android.view.View;

import com.prirator.mm.entity.hosdata.Dep;

/**
 * The department button of the doctor list: opens the department's introduction.
 */
class DescpClickListener implements View.OnClickListener {

    private final DoctorSelectorActivity activity;

    DescpClickListener(DoctorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Dep dep = new Dep();
        dep.setDepartmentId(activity.departmentId);
        dep.setDepartmentName(activity.departmentName);
        AboutDepartmentActivity.start(activity, dep);
    }
}
