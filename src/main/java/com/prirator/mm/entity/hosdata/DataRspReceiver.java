package com.prirator.mm.entity.hosdata;

/**
 * Answer of the hospital and department detail services: the one asked for.
 */
public class DataRspReceiver {
    private HosDetail hospitalInfo;
    private DepDetail departmentInfo;

    public HosDetail getHospitalInfo() {
        return hospitalInfo;
    }

    public void setHospitalInfo(HosDetail hospitalInfo) {
        this.hospitalInfo = hospitalInfo;
    }

    public DepDetail getDepartmentInfo() {
        return departmentInfo;
    }

    public void setDepartmentInfo(DepDetail departmentInfo) {
        this.departmentInfo = departmentInfo;
    }
}
