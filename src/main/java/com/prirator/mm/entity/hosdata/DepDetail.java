/*
 * Carries a department's name and description for display, both starting as empty strings so an
 * unset field reads as empty. Because it is Serializable, it can be put into a Bundle or an Intent
 * extra.
 */
package com.prirator.mm.entity.hosdata;

import java.io.Serializable;

/**
 * A department as its detail page shows it.
 */
public class DepDetail implements Serializable {
    private String departmentName = "";
    private String departmentDesc = "";

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getDepartmentDesc() {
        return departmentDesc;
    }

    public void setDepartmentDesc(String departmentDesc) {
        this.departmentDesc = departmentDesc;
    }
}
