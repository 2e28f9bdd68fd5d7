package com.prirator.mm.common.adapter;

import android.view.View;

import com.prirator.mm.module.activity.SearchActivity;

/**
 * The register/book button of a doctor row: in the doctor list it opens the doctor's schedules, in
 * the search results it looks the doctor's schedules up.
 */
class RegisterClickListener implements View.OnClickListener {

    private DocSelectAdapter docSelectAdapter;
    private SearchAdapter searchAdapter;
    private final int position;

    RegisterClickListener(DocSelectAdapter adapter, int position) {
        this.docSelectAdapter = adapter;
        this.position = position;
    }

    RegisterClickListener(SearchAdapter adapter, int position) {
        this.searchAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (docSelectAdapter != null) {
            docSelectAdapter.mDialog.show(docSelectAdapter.getExpertList().get(position));
        } else {
            ((SearchActivity) v.getContext()).openDoctorSelector(searchAdapter.mDoctorList.get(position));
        }
    }
}
