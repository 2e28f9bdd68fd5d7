/*
 * Wraps one clinic date string as a JsonParcelable value whose equality and hash rest on that
 * string alone.
 */
package com.prirator.mm.entity.depschedule;

import com.prirator.mm.entity.JsonParcelable;

/**
 * A day with schedules. Two ClinicDates are equal when their dates are.
 */
public class ClinicDate implements JsonParcelable {

    public static final Creator<ClinicDate> CREATOR = new JsonParcelable.Creator<ClinicDate>(ClinicDate.class);

    public ClinicDate() {
    }

    public ClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    private String clinicDate = "";

    public String getClinicDate() {
        return clinicDate;
    }

    public void setClinicDate(String clinicDate) {
        this.clinicDate = clinicDate;
    }

    @Override
    public boolean equals(Object obj) {
        // The date text is compared exactly, so "2024-03-05" and "2024-3-5" are different days. A
        // list's contains or indexOf can find a day by passing a new ClinicDate(date).
        return obj instanceof ClinicDate && clinicDate.equals(((ClinicDate) obj).clinicDate);
    }

    @Override
    public int hashCode() {
        return clinicDate.hashCode();
    }
}
