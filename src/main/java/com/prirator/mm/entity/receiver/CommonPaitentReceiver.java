/*
 * Wraps a body list of PatientInfo. getBody and getCommonPatients return the same live list, so a
 * change made through either is seen by both.
 */
package com.prirator.mm.entity.receiver;

import com.prirator.mm.entity.PatientInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's frequent patients.
 */
public class CommonPaitentReceiver {
    private List<PatientInfo> body = new ArrayList<PatientInfo>();

    public List<PatientInfo> getBody() {
        return body;
    }

    public void setBody(List<PatientInfo> body) {
        this.body = body;
    }

    public List<PatientInfo> getCommonPatients() {
        return body;
    }
}
