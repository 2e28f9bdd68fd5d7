/*
 * Orders clinic dates by comparing their date strings as text, which matches date order for
 * zero-padded yyyy-MM-dd values.
 */
package com.prirator.mm.module.activity;

import com.prirator.mm.entity.depschedule.ClinicDate;

import java.util.Comparator;

/**
 * Clinic dates ("yyyy-MM-dd") from the earliest.
 */
class ClinicDateComparator implements Comparator<ClinicDate> {

    ClinicDateComparator(DoctorSelectorActivity activity) {
    }

    @Override
    public int compare(ClinicDate o1, ClinicDate o2) {
        return o1.getClinicDate().compareTo(o2.getClinicDate());
    }
}
