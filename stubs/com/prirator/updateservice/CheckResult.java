// Replacement for the vendored update library's version-check answer (JSON fields = the property names).
package com.prirator.updateservice;

public class CheckResult {

    private boolean updateOrNot;
    private String upgradeUrl;
    private String versionInfo;
    private long contentLength;
    private String maxType;
    private String remarksUpdate;

    public boolean isUpdateOrNot() {
        return updateOrNot;
    }

    public void setUpdateOrNot(boolean updateOrNot) {
        this.updateOrNot = updateOrNot;
    }

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    /** "1": forced update, "2": the user may put it off. */
    public String getMaxType() {
        return maxType;
    }

    public void setMaxType(String maxType) {
        this.maxType = maxType;
    }

    public String getRemarksUpdate() {
        return remarksUpdate;
    }

    public void setRemarksUpdate(String remarksUpdate) {
        this.remarksUpdate = remarksUpdate;
    }
}
