package com.prirator.mm.common.adapter;

import android.view.View;

import com.prirator.mm.entity.SearchResult;
import com.prirator.mm.module.activity.DoctorSelectorActivity;

/**
 * The details button of a found doctor: opens the doctor in his department's doctor list.
 */
class DetailsClickListener implements View.OnClickListener {

    private final SearchResult.DocResult doctor;

    DetailsClickListener(SearchAdapter adapter, SearchResult.DocResult doctor) {
        this.doctor = doctor;
    }

    @Override
    public void onClick(View v) {
        DoctorSelectorActivity.start(v.getContext(), doctor.getHospitalCode(), doctor.getHospitalName(),
                doctor.getDepartmentId(), doctor.getDepartmentName(), doctor.getExpertId());
    }
}
