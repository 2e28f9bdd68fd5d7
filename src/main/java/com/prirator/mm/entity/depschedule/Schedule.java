package com.prirator.mm.entity.depschedule;

import com.prirator.mm.entity.JsonParcelable;

/**
 * A schedule as the mm screens show it: stopFlagStatus is its state in words (可约, 约满, 停诊), showScTime its day and time.
 */
public class Schedule extends com.prirator.jshtcm.app.shared.bean.Schedule implements JsonParcelable {

    public static final Creator<Schedule> CREATOR = new JsonParcelable.Creator<Schedule>(Schedule.class);

    private String stopFlagStatus = "";
    private String showScTime = "";
    private String sectionId = "";
    private String waitNo = "";

    public String getStopFlagStatus() {
        return stopFlagStatus;
    }

    public void setStopFlagStatus(String stopFlagStatus) {
        this.stopFlagStatus = stopFlagStatus;
    }

    public String getShowScTime() {
        return showScTime;
    }

    public void setShowScTime(String showScTime) {
        this.showScTime = showScTime;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getWaitNo() {
        return waitNo;
    }

    public void setWaitNo(String waitNo) {
        this.waitNo = waitNo;
    }

    /**
     * A schedule split into time sections has a section id.
     */
    public boolean isSupportDivideTime() {
        return sectionId.length() > 0;
    }
}
