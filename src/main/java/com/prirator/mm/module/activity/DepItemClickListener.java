/*
 * Narrows the department list to one category when a popup row is tapped. It rebuilds allDeps from
 * parentDeps and hands the result to fillSortLetters for display.
 */
package com.prirator.mm.module.activity;

import android.view.View;
import android.widget.AdapterView;

import com.prirator.mm.entity.hosdata.Dep;

import java.util.ArrayList;

/**
 * A category picked in the popup: the list then shows that category's departments.
 */
class DepItemClickListener implements AdapterView.OnItemClickListener {

    private final DepartmentSelectorActivity activity;

    DepItemClickListener(DepartmentSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.filterIndex = position;
        // The category is the tapped row's parentDeptId, and every entry of parentDeps with that
        // same id is kept. For example, with ids A, B, A, tapping the first row keeps two
        // departments.
        String category = activity.parentDeps.get(position).getParentDeptId();
        // A fresh list replaces allDeps, so the parentDeps entries themselves are never removed.
        activity.allDeps = new ArrayList<Dep>();
        for (Dep dep : activity.parentDeps) {
            if (dep.getParentDeptId().equals(category)) {
                activity.allDeps.add(dep);
            }
        }
        activity.popupDialog.dismiss();
        activity.fillSortLetters(activity.allDeps);
    }
}
