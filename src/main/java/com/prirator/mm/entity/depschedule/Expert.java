/*
 * Describes one doctor as a JsonParcelable bean with his schedules, and groups those schedules by
 * clinic date when asked. getDocScheduleMap rebuilds the grouping from the schedules list on every
 * call. The lookup by date and getMapKey both go through it, so they follow the current list. The
 * @JSONField(serialize = false) marks keep these derived views out of the JSON text the parcel
 * carries.
 */
package com.prirator.mm.entity.depschedule;

import com.alibaba.fastjson.annotation.JSONField;
import com.prirator.mm.entity.JsonParcelable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A doctor and his schedules; focusFlag "1" while the user follows him.
 */
public class Expert implements JsonParcelable {

    public static final Creator<Expert> CREATOR = new JsonParcelable.Creator<Expert>(Expert.class);

    private String expertId = "";
    private String expertName = "";
    private String expertTitle = "";
    private String expertSpeciality = "";
    private String imgUrl = "";
    private String focusFlag = "";
    private ArrayList<Schedule> schedules = new ArrayList<Schedule>();

    public String getExpertId() {
        return expertId;
    }

    public void setExpertId(String expertId) {
        this.expertId = expertId;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getExpertTitle() {
        return expertTitle;
    }

    public void setExpertTitle(String expertTitle) {
        this.expertTitle = expertTitle;
    }

    public String getExpertSpeciality() {
        return expertSpeciality;
    }

    public void setExpertSpeciality(String expertSpeciality) {
        this.expertSpeciality = expertSpeciality;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFocusFlag() {
        return focusFlag;
    }

    public void setFocusFlag(String focusFlag) {
        this.focusFlag = focusFlag;
    }

    public ArrayList<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(ArrayList<Schedule> schedules) {
        this.schedules = schedules;
    }

    /**
     * The schedules by clinic date, dates in the order the schedules come.
     */
    @JSONField(serialize = false)
    public Map<String, List<Schedule>> getDocScheduleMap() {
        // LinkedHashMap keeps the dates in the order each first appears, so schedules on 03-06,
        // 03-05, 03-06 give the keys 03-06 then 03-05, with two schedules under 03-06.
        Map<String, List<Schedule>> map = new LinkedHashMap<String, List<Schedule>>();
        for (Schedule schedule : schedules) {
            List<Schedule> day = map.get(schedule.getClinicDate());
            if (day == null) {
                day = new ArrayList<Schedule>();
                map.put(schedule.getClinicDate(), day);
            }
            day.add(schedule);
        }
        return map;
    }

    public List<Schedule> getDocScheduleMap(String clinicDate) {
        // Returns null, not an empty list, for a date with no schedule; each call regroups the
        // whole list.
        return getDocScheduleMap().get(clinicDate);
    }

    @JSONField(serialize = false)
    public List<String> getMapKey() {
        // Copies the keys into a new list, so changing that list leaves the map as it is; the map
        // is rebuilt on the next call anyway.
        return new ArrayList<String>(getDocScheduleMap().keySet());
    }
}
