/*
 * Holds one report as a JsonParcelable bean and adds a few derived reads. checkPrintFlag turns the
 * printFlag text into 0 or 1, and formatReportDate keeps the date's first seven characters, the
 * year-month key that ReportInfoList groups by. The nested Month is a row backed by a map: its
 * type, year and month sit in fields, and its display text goes into the map.
 */
package com.prirator.mm.entity;

import java.util.HashMap;

/**
 * A report of a patient. isMe is 1 for the user's own reports; printFlag '0' while not printed.
 */
public class ReportInfo implements JsonParcelable {

    public static final Creator<ReportInfo> CREATOR = new JsonParcelable.Creator<ReportInfo>(ReportInfo.class);

    private String reportId = "";
    private String reportType = "";
    private String reportDate = "";
    private String hospitalCode = "";
    private String hospitalName = "";
    private String patientName = "";
    private String queryType = "";
    private String flow = "";
    private String printFlag = "";
    /**
     * Defaults to 0, and getIsMe and isMe both return it unchecked.
     */
    private int isMe;

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getReportDate() {
        return reportDate;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getPrintFlag() {
        return printFlag;
    }

    public void setPrintFlag(String printFlag) {
        this.printFlag = printFlag;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public int isMe() {
        return isMe;
    }

    /**
     * Only the exact text "0" gives 0; anything else gives 1, including "" and null, so "1" and
     * "N" both give 1.
     */
    public int checkPrintFlag() {
        return "0".equals(printFlag) ? 0 : 1;
    }

    /**
     * The year and month of the report date ("2024-03-05" gives "2024-03").
     */
    public String formatReportDate() {
        // A date shorter than seven characters comes back unchanged, so "2024" stays "2024". A
        // longer one loses everything after the month, so "2024-03-05 10:00" gives "2024-03". This
        // needs reportDate to be non-null.
        return reportDate.length() >= 7 ? reportDate.substring(0, 7) : reportDate;
    }

    /**
     * A row of the report time column: type 0 a year, 1 a month of that year. A month row holds
     * its "yyyy-MM" under "mySection", a year row its year.
     */
    public static class Month extends HashMap<String, Object> {
        /**
         * A new row is a month row (type 1) until setType(0) makes it a year row. These fields sit
         * beside the HashMap's entries, not in them, so only put adds to the map.
         */
        private int type = 1;
        private int year;
        private int month;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }
    }
}
