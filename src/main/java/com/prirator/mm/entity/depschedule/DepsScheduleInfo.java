/*
 * Groups three lists for one department as a plain bean: the dates, the doctors with their own
 * schedules, and a further schedule list. This class keeps no link between the three.
 */
package com.prirator.mm.entity.depschedule;

import java.util.ArrayList;

/**
 * A department's schedules: its clinic days, its doctors with their schedules, and the general clinic's schedules.
 */
public class DepsScheduleInfo {
    /**
     * All three lists start empty, so an answer that lacks one still gives an empty list; each
     * setter stores the list it is given.
     */
    private ArrayList<ClinicDate> clinicDateList = new ArrayList<ClinicDate>();
    private ArrayList<Expert> expertsList = new ArrayList<Expert>();
    private ArrayList<Schedule> schedules = new ArrayList<Schedule>();

    public ArrayList<ClinicDate> getClinicDateList() {
        return clinicDateList;
    }

    public void setClinicDateList(ArrayList<ClinicDate> clinicDateList) {
        this.clinicDateList = clinicDateList;
    }

    public ArrayList<Expert> getExpertsList() {
        return expertsList;
    }

    public void setExpertsList(ArrayList<Expert> expertsList) {
        this.expertsList = expertsList;
    }

    public ArrayList<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<Schedule> schedules) {
        this.schedules = schedules;
    }
}
