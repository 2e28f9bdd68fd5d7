/*
 * Holds the body list of ReportInfo and builds per-patient subsets of it.
 */
package com.prirator.mm.entity.receiver;

import com.prirator.mm.entity.ReportInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * Reports of the user's patients.
 */
public class ReportInfoReceiver {
    private List<ReportInfo> body = new ArrayList<ReportInfo>();

    public List<ReportInfo> getBody() {
        return body;
    }

    public void setBody(List<ReportInfo> body) {
        this.body = body;
    }

    /**
     * Returns a new list of the reports whose patient name equals the argument exactly, kept in
     * body order. No match gives an empty list, and body itself is left unchanged.
     */
    public List<ReportInfo> filterByPatientName(String patientName) {
        List<ReportInfo> list = new ArrayList<ReportInfo>();
        for (ReportInfo info : body) {
            if (info.getPatientName().equals(patientName)) {
                list.add(info);
            }
        }
        return list;
    }
}
