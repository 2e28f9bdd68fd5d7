package com.prirator.mm.module.activity;

import android.view.View;

import com.prirator.mm.common.adapter.DocSelectAdapter;
import com.prirator.mm.entity.depschedule.Expert;

/**
 * The follow icon of a doctor: follows ("1") a doctor not followed, unfollows ("2") one followed.
 * Without a login the login screen opens first; its result 999 submits the pending action.
 */
class FocusClickListener implements DocSelectAdapter.OnFocusClickListener {

    private final DoctorSelectorActivity activity;

    FocusClickListener(DoctorSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusClick(View v, String focusFlag, int itemIndex) {
        Expert expert = (Expert) activity.adapter.getItem(itemIndex);
        activity.focusPosition = itemIndex;
        activity.focusExpertId = expert.getExpertId();
        if (activity.eventModelB.checkLogin(activity)) {
            return;
        }
        activity.submitFocus("0", focusFlag.equals("0") ? "1" : "2", activity.focusExpertId, itemIndex);
    }
}
