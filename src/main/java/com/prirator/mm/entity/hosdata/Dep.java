/*
 * Describes a department with its parent, speciality, sort letters and a scheduling flag, all
 * strings that start empty. Identity rests on departmentId alone, because equals and hashCode both
 * use only that field. So sets and maps treat two Deps with the same id as one Dep even when their
 * names differ.
 */
package com.prirator.mm.entity.hosdata;

import com.prirator.mm.entity.JsonParcelable;

/**
 * A clinic department and the department it belongs to. Two Deps are equal when their
 * departmentId is.
 */
public class Dep implements JsonParcelable {

    public static final Creator<Dep> CREATOR = new JsonParcelable.Creator<Dep>(Dep.class);

    private String departmentId = "";
    private String departmentName = "";
    private String parentDeptId = "";
    private String parentDeptName = "";
    private String speciality = "";
    private String sortLetters = "";
    /*** "1": 可预约 */
    private String schedueFlag = "";

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getParentDeptId() {
        return parentDeptId;
    }

    public void setParentDeptId(String parentDeptId) {
        this.parentDeptId = parentDeptId;
    }

    public String getParentDeptName() {
        return parentDeptName;
    }

    public void setParentDeptName(String parentDeptName) {
        this.parentDeptName = parentDeptName;
    }

    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getSchedueFlag() {
        return schedueFlag;
    }

    public void setSchedueFlag(String schedueFlag) {
        this.schedueFlag = schedueFlag;
    }

    /**
     * True only for the exact string "1". The default "", any other code, and null all give false,
     * because the literal is the receiver of equals.
     */
    public boolean schedueFlag() {
        return "1".equals(schedueFlag);
    }

    @Override
    public boolean equals(Object obj) {
        // Only the id is compared, and a null argument or another type fails instanceof and gives
        // false. This object's departmentId must be non-null, since equals is called on it.
        return obj instanceof Dep && departmentId.equals(((Dep) obj).departmentId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals, so equal Deps land in the same hash bucket.
        return departmentId.hashCode();
    }
}
