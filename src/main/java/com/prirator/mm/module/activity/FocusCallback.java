/*
 * Applies a successful follow or unfollow to the adapter's Expert at position. It then records
 * that position as focusPosition and redraws the list.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.net.RequestCallback;

/**
 * The answer to a follow ("1") or unfollow ("2"): the doctor's follow icon changes.
 */
class FocusCallback extends RequestCallback<NullResult> {

    private final DoctorSelectorActivity activity;
    private final int position;
    private final String focusFlag;

    FocusCallback(DoctorSelectorActivity activity, int position, String focusFlag) {
        this.activity = activity;
        this.position = position;
        this.focusFlag = focusFlag;
    }

    /**
     * The flag written is "1" after a follow and "0" after anything else. So an unfollow request
     * "2" stores "0", which FocusClickListener reads as not followed and turns into a follow on
     * the next tap.
     */
    @Override
    public void onSuccess(NullResult result) {
        ((Expert) activity.adapter.getItem(position)).setFocusFlag(focusFlag.equals("1") ? "1" : "0");
        activity.focusPosition = position;
        activity.refreshExpertList();
    }
}
