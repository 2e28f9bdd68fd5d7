package com.prirator.mm.entity;

import com.prirator.mm.module.activity.MineReportActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The reports shown in "my reports": the user's own (added) and the collected ones of other
 * patients (replaced as a whole), newest first.
 */
public class ReportInfoList {

    private final List<ReportInfo> myReports = new ArrayList<ReportInfo>();
    private final List<ReportInfo> friendReports = new ArrayList<ReportInfo>();

    /**
     * Adds the reports not in the list yet (a refresh brings the listed ones again).
     */
    public void addAll(List<ReportInfo> reports) {
        for (ReportInfo report : reports) {
            if (!contains(report)) {
                myReports.add(report);
            }
        }
    }

    private boolean contains(ReportInfo report) {
        for (ReportInfo listed : myReports) {
            if (listed.getReportId().equals(report.getReportId())) {
                return true;
            }
        }
        return false;
    }

    public void replaceFriendList(List<ReportInfo> reports) {
        friendReports.clear();
        if (reports != null) {
            friendReports.addAll(reports);
        }
    }

    public ArrayList<ReportInfo> getList() {
        ArrayList<ReportInfo> list = new ArrayList<ReportInfo>(myReports);
        list.addAll(friendReports);
        Collections.sort(list, new Comparator<ReportInfo>() {
            @Override
            public int compare(ReportInfo a, ReportInfo b) {
                return b.getReportDate().compareTo(a.getReportDate());
            }
        });
        return list;
    }

    /**
     * The reports of one patient; null, "" and the all-patients label keep every report.
     */
    public ReportInfoList clone(String patientName) {
        ReportInfoList filtered = new ReportInfoList();
        for (ReportInfo info : getList()) {
            if (patientName == null || patientName.length() == 0 || MineReportActivity.ALL_PATIENTS.equals(patientName)
                    || patientName.equals(info.getPatientName())) {
                filtered.myReports.add(info);
            }
        }
        return filtered;
    }

    /**
     * One row per year and per month of the reports, in the list's order: a year row (type 0)
     * before the first month of each year.
     */
    public ArrayList<ReportInfo.Month> getListMonth() {
        ArrayList<ReportInfo.Month> months = new ArrayList<ReportInfo.Month>();
        String last = null;
        int lastYear = -1;
        for (ReportInfo info : getList()) {
            String section = info.formatReportDate();
            if (section.length() < 7 || section.equals(last)) {
                continue;
            }
            last = section;
            int year = Integer.parseInt(section.substring(0, 4));
            if (year != lastYear) {
                lastYear = year;
                ReportInfo.Month yearRow = new ReportInfo.Month();
                yearRow.setType(0);
                yearRow.setYear(year);
                yearRow.put("mySection", String.valueOf(year));
                months.add(yearRow);
            }
            ReportInfo.Month monthRow = new ReportInfo.Month();
            monthRow.setYear(year);
            monthRow.setMonth(Integer.parseInt(section.substring(5, 7)));
            monthRow.put("mySection", section);
            months.add(monthRow);
        }
        return months;
    }
}
