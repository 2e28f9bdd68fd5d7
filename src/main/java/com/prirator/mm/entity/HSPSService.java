/*
 * A plain bean of eight service address strings, with nothing but getters and setters; nothing
 * here checks or combines the values, so each caller reads the one address it needs.
 */
package com.prirator.mm.entity;

/**
 * Addresses of the configurable HSPS services, from the server JSON (UrlConstant).
 */
public class HSPSService {

    /**
     * Each address starts as "", so the getter for an address that was never set returns "" rather
     * than null; no setter checks its argument, so a setter can still store null.
     */
    private String alipay = "";
    private String checkversion = "";
    private String showreport = "";
    private String showphysicalreport = "";
    /**
     * The upload and view addresses come as two pairs, a plain one and a "common" one, and each is
     * kept on its own.
     */
    private String imgupload = "";
    private String commonimgupload = "";
    private String imageview = "";
    private String commonimageview = "";

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getCheckversion() {
        return checkversion;
    }

    public void setCheckversion(String checkversion) {
        this.checkversion = checkversion;
    }

    public String getShowreport() {
        return showreport;
    }

    public void setShowreport(String showreport) {
        this.showreport = showreport;
    }

    public String getShowphysicalreport() {
        return showphysicalreport;
    }

    public void setShowphysicalreport(String showphysicalreport) {
        this.showphysicalreport = showphysicalreport;
    }

    public String getImgupload() {
        return imgupload;
    }

    public void setImgupload(String imgupload) {
        this.imgupload = imgupload;
    }

    public String getCommonimgupload() {
        return commonimgupload;
    }

    public void setCommonimgupload(String commonimgupload) {
        this.commonimgupload = commonimgupload;
    }

    public String getImageview() {
        return imageview;
    }

    public void setImageview(String imageview) {
        this.imageview = imageview;
    }

    public String getCommonimageview() {
        return commonimageview;
    }

    public void setCommonimageview(String commonimageview) {
        this.commonimageview = commonimageview;
    }
}
