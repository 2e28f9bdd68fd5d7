/*
 * Describes an empty-state or error screen through four fields: an image resource, a title, a
 * description and whether a refresh button appears. instance returns an ErrorTipsSz built for a
 * Type, which fills these fields, and the object can be passed in a Parcel.
 */
package com.prirator.mm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.ErrorTipsSz;

public class ErrorTips implements Parcelable {

    /*** 错误提示图片res id */
    protected int errorImgResId = 0;
    /*** 错误提示标题 */
    protected String errorTipTitle = "";
    /*** 错误提示描述 */
    protected String errorTipDescp = "";
    /*** 是否需要刷新按钮 */
    protected boolean errorTipRefreshBtn = false;

    /*** 没有就诊人时的页面结果码 */
    public static final int NO_PATIENT_CODE = 2;

    public ErrorTips() {}

    /**
     * The declared return type is ErrorTips, but callers get the ErrorTipsSz subclass, which picks
     * the content for the given type.
     */
    public static ErrorTips instance(Type type) {
        return new ErrorTipsSz(type);
    }

    /**
     * A tip counts only when a case of ErrorTipsSz filled it; every case sets an image.
     */
    public boolean isValid() {
        return errorImgResId != 0;
    }

    /**
     * NET_ERROR is the only type that shows the network error image.
     */
    public boolean isNetTip() {
        return errorImgResId == R.drawable.no_data_net_error;
    }

    public int getErrorImgResId() {
        return errorImgResId;
    }

    public void setErrorImgResId(int errorImgResId) {
        this.errorImgResId = errorImgResId;
    }

    public String getErrorTipTitle() {
        return errorTipTitle;
    }

    public void setErrorTipTitle(String errorTipTitle) {
        this.errorTipTitle = errorTipTitle;
    }

    public String getErrorTipDescp() {
        return errorTipDescp;
    }

    public void setErrorTipDescp(String errorTipDescp) {
        this.errorTipDescp = errorTipDescp;
    }

    public boolean isErrorTipRefreshBtn() {
        return errorTipRefreshBtn;
    }

    public void setErrorTipRefreshBtn(boolean errorTipRefreshBtn) {
        this.errorTipRefreshBtn = errorTipRefreshBtn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The refresh flag is stored as a byte, 1 for true and 0 for false. The Parcel constructor
     * below reads the fields in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.errorImgResId);
        dest.writeString(this.errorTipTitle);
        dest.writeString(this.errorTipDescp);
        dest.writeByte((byte) (this.errorTipRefreshBtn ? 1 : 0));
    }

    /**
     * Always rebuilds a plain ErrorTips, so a parceled ErrorTipsSz comes back as its base type
     * with the same field values.
     */
    ErrorTips(Parcel in) {
        this.errorImgResId = in.readInt();
        this.errorTipTitle = in.readString();
        this.errorTipDescp = in.readString();
        this.errorTipRefreshBtn = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ErrorTips> CREATOR = new Parcelable.Creator<ErrorTips>() {
        public ErrorTips createFromParcel(Parcel source) {
            return new ErrorTips(source);
        }

        public ErrorTips[] newArray(int size) {
            return new ErrorTips[size];
        }
    };

    /**
     * Keys that ErrorTipsSz maps to concrete tip content.
     */
    public enum Type {
        /*** 预约记录为空 */
        BESPEAK_INFO_NULL,
        /*** 网络错误 */
        NET_ERROR,
        /*** 缴费查询为空 */
        PAY_INFO_NULL,
        /*** 挂号记录为空 */
        REG_INFO_NULL,
        /*** 挂号失败*/
        REG_FAILED,
        /*** 检验报告预约为空 */
        REPORT_INFO_NULL,
        /*** 报告查询为空*/
        REPORT_SEARCH_INFO_NULL,
        /*** 搜索结果为空 */
        SEARCH_INFO_NULL,
        /*** 就诊人管理为空 */
        CASE_INFO_NULL,
        /*** 我关注的医生为空 */
        FAVOURITE_INFO_NULL,
        /*** 默认无数据 */
        DEFAULT_NO_DATA,
        /*** 使用手机号搜索队列为空 */
        SEARCH_QUEUE_NULL,
        /*** 有病历但没有开药记录*/
        MEDICINE_INFO_NULL,
        /*** 选择购买药品*/
        CHOOSE_MED,
        /*** 缴费成功 */
        PAY_SUCCESS,

    }

}
