/*
 * Holds the banner entries of one response and lets callers pick the ones for a given slot, using
 * getList and the BannerType codes. Each Banner's link decides what tapping it does: getFunc maps
 * it to a FuncType, either a web link or a numbered in-app function through FuncType.getFuncType.
 * The stored list is handed out directly by getBody, and by getList when no type is given, so
 * changes made to it through those references change this object's list.
 */
package com.prirator.mm.entity;

import android.text.TextUtils;

import com.prirator.mm.common.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerInfo implements Serializable {
    private ArrayList<Banner> body = new ArrayList<Banner>();

    public ArrayList<Banner> getBody() {
        return body;
    }

    /**
     * A null argument is ignored, so this setter never leaves body null.
     */
    public void setBody(ArrayList<Banner> body) {
        if (body != null) {
            this.body = body;
        }
    }

    /**
     * A null type returns the stored list itself, not a copy; otherwise a new list is built in
     * body order. A banner with an empty type also joins the 头部 list. For example, with types
     * "01", "" and "02", asking for 头部 returns the first two banners.
     */
    public ArrayList<Banner> getList(BannerType bannerType) {
        if (bannerType == null) return body;
        ArrayList<Banner> list = new ArrayList<Banner>();
        for (Banner b: body) {
            if (bannerType.getType().equals(b.getBannerType()) ||
                    (TextUtils.isEmpty(b.getBannerType()) && bannerType == BannerType.头部))
                list.add(b);
        }
        return list;
    }

    /**
     * Each constant carries the code compared against Banner.bannerType in getList.
     */
    public enum BannerType implements Serializable {
        头部("01"),
        活动专区("02"),
        挂号活动专区("03"),
        缴费活动专区("04"),
        广告页("08");

        public String type = "";

        BannerType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * The numbers tie a banner's function code to an in-app feature; FUNC_ERR marks a link that
     * could not be read.
     */
    public enum FuncType implements Serializable {

        FUNC_ERR(-1),
        /**
         * url
         */
        FUNC_URL(0),
        /**
         * 找医生，预约挂号
         */
        FUNC_REG(1),
        /**
         * 院内导航
         */
        FUNC_GUIDE_LOC(2),
        /**
         * 症状自查
         */
        FUNC_GUIDE_SYMPTOMS(3),
        /**
         * 缴费查询
         */
        FUNC_PAY_QUERY(4),
        /**
         * 吃药提醒
         */
        FUNC_MEDICINE_REMIND(5),
        /**
         * 检验检查单
         */
        FUNC_REPORT_QUERY(6),
        /**
         * 医生来电
         */
        FUNC_DOC_RECHECK(7),
        /**
         * 院内动态
         */
        FUNC_HOS_NEWS(8),
        /**
         * 健康科普
         */
        FUNC_HEALTH_NEWS(9),
        /**
         * 医生课程
         */
        FUNC_COURSE_NEWS(10),
        /**
         * 音频视频
         */
        FUNC_MEDIA_REPORT(11),
        /**
         * 消息中心
         */
        FUNC_MSG_CENTER(12),
        /**
         * 预约挂号消息
         */
        FUNC_MSG_RES_REG(13),
        /**
         * 检验检查通知
         */
        FUNC_MSG_REPORT(14),
        /**
         * 缴费通知
         */
        FUNC_MSG_PAY(15),
        /**
         * 医生复诊消息
         */
        FUNC_MSG_DIAGNOSE(16),
        /**
         * 预约挂号订单
         */
        FUNC_MY_REGISTER(17),
        /**
         * 检验检查单
         */
        FUNC_MY_REPORT(18),
        /**
         * 缴费查询
         */
        FUNC_MY_PAY(19),
        /**
         * 就诊人管理
         */
        FUNC_MY_COMMON_PATIENT(20),
        /**
         * 我要咨询
         */
        FUNC_MY_CONSULT(21),
        /**
         * 设置
         */
        FUNC_SETTING(22),
        /**
         *孕检服务
         */
        FUNC_PREGNANCY(23),
        /**
         * 医保
         */
        FUNC_INSURANCE(24);
        private int func;

        FuncType(int func) {
            this.func = func;
        }

        /**
         * Linear search by code. A code with no constant, such as 99, returns null rather than
         * FUNC_ERR, so a null can reach callers of getFunc as well.
         */
        public static FuncType getFuncType(int func) {
            FuncType[] funcTypes = FuncType.values();
            for (FuncType f: funcTypes) {
                if (f.func == func)
                    return f;
            }
            return null;
        }
    }
    public static class Banner implements Serializable {
        private static final long serialVersionUID = 244563999662585142L;
        private String bannerDesc = "";
        private String bannerLink = "";
        private String bannerOrder = "";
        private String bannerUrl = "";
        private String shareImgUrl = "";
        private String title = "";
        private String bannerType = "";

        public Banner() {
        }

        /**
         * Copies every field from the given banner. The String values are shared, and String is
         * immutable.
         */
        public Banner(Banner banner) {
            bannerDesc = banner.getBannerDesc();
            bannerLink = banner.getBannerLink();
            bannerOrder = banner.getBannerOrder();
            bannerUrl = banner.getBannerUrl();
            shareImgUrl = banner.getShareImgUrl();
            title = banner.getTitle();
            bannerType = banner.getBannerType();
        }

        public String getBannerDesc() {
            return bannerDesc;
        }

        public void setBannerDesc(String bannerDesc) {
            this.bannerDesc = bannerDesc;
        }

        public String getBannerLink() {
            return bannerLink;
        }

        public void setBannerLink(String bannerLink) {
            this.bannerLink = bannerLink;
        }

        public String getBannerOrder() {
            return bannerOrder;
        }

        public void setBannerOrder(String bannerOrder) {
            this.bannerOrder = bannerOrder;
        }

        public String getBannerUrl() {
            return bannerUrl;
        }

        public void setBannerUrl(String bannerUrl) {
            this.bannerUrl = bannerUrl;
        }

        public String getShareImgUrl() {
            return shareImgUrl;
        }

        public void setShareImgUrl(String shareImgUrl) {
            this.shareImgUrl = shareImgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBannerType() {
            return bannerType;
        }

        public void setBannerType(String bannerType) {
            this.bannerType = bannerType;
        }

        public FuncType getFunc() {
            String link = getBannerLink().trim().toLowerCase();
            if (CommonUtils.isEmpty(link)) {
                return FuncType.FUNC_ERR;
            } else if (link.startsWith("http")) {
                return FuncType.FUNC_URL;
            } else if (link.startsWith("function:")) {
                try {
                    // 9 is the length of "function:". The substring is taken from the trimmed
                    // link, so for "function:12" the number 12 gives FUNC_MSG_CENTER.
                    return FuncType.getFuncType(Integer.parseInt(link.substring(9)));
                } catch (NumberFormatException e) {
                    // A non-numeric code such as "function:abc" is only printed here and then
                    // falls through to FUNC_ERR.
                    e.printStackTrace();
                }
            }
            return FuncType.FUNC_ERR;
        }
    }
}
