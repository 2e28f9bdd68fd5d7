// Replacement for the org.focus network library's connection settings: the base address of the service.
package org.focus.common.net;

public class HttpBean {

    private String mobileBaseUrl;

    public String getMobileBaseUrl() {
        return mobileBaseUrl;
    }

    public void setMobileBaseUrl(String mobileBaseUrl) {
        this.mobileBaseUrl = mobileBaseUrl;
    }
}
