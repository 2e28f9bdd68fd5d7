/*
 * Holds the doctors a search returns as a list of nested DocResult beans, each one a doctor with
 * his hospital and department. Unlike Expert or Reservation, neither this class nor DocResult is
 * JsonParcelable, so neither can go into an Intent through that interface.
 */
package com.prirator.mm.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors found by a search.
 */
public class SearchResult {
    /**
     * Starts as an empty list, so a search with no doctors gives an empty list rather than null,
     * unless setDocResult is given null.
     */
    private List<DocResult> docResult = new ArrayList<DocResult>();

    public List<DocResult> getDocResult() {
        return docResult;
    }

    public void setDocResult(List<DocResult> docResult) {
        this.docResult = docResult;
    }

    /**
     * Static, so each element can be created on its own without an enclosing SearchResult.
     */
    public static class DocResult {
        /**
         * Uses the same hospital, department and doctor field names as Reservation and Expert but
         * shares no type with them, so a value moves between them only through getters and
         * setters.
         */
        private String hospitalCode = "";
        private String hospitalName = "";
        private String departmentId = "";
        private String departmentName = "";
        private String expertId = "";
        private String expertName = "";
        private String expertTitle = "";
        private String expertSpeciality = "";
        /**
         * Every field starts as "", so a doctor with no picture has an empty imgUrl rather than
         * null.
         */
        private String imgUrl = "";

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
    }
}
