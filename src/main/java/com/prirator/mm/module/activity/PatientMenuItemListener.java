/*
 * Maps a swipe menu tap to CommUsedPatientActivity.deletePatient for the patient at the same
 * position, whatever menu item index was tapped.
 */
package com.prirator.mm.module.activity;

import com.prirator.thirdparty.com.swipemenulistview.SwipeMenu;
import com.prirator.thirdparty.com.swipemenulistview.SwipeMenuListView;

/**
 * "删除" on a frequent patient deletes it on the server.
 */
class PatientMenuItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final CommUsedPatientActivity activity;

    PatientMenuItemListener(CommUsedPatientActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The row position is used directly as an index into patientList. That list must therefore
        // match the rows on screen, or a different patient is deleted.
        activity.deletePatient(activity.patientList.get(position));
        return false;
    }
}
