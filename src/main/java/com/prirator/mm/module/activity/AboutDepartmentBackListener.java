/*
 * Closes the department introduction screen when its back arrow is tapped, by finishing the
 * activity given at construction.
 */
package com.prirator.mm.module.activity;

import android.view.View;

/**
 * The back arrow of the department introduction.
 */
class AboutDepartmentBackListener implements View.OnClickListener {

    private final AboutDepartmentActivity activity;

    AboutDepartmentBackListener(AboutDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
