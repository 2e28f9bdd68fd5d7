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

    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public long getContentLength() {
        return contentLength;
    }

    /** "1": forced update, "2": the user may put it off. */
    public String getMaxType() {
        return maxType;
    }

    public String getRemarksUpdate() {
        return remarksUpdate;
    }
}
