/*
 * Fills the image, title, description and refresh-button fields inherited from ErrorTips according
 * to the given Type, one case per empty or failed screen. Every listed case turns the refresh
 * button off. NET_ERROR is the only case whose image differs from the no_data_default drawable. A
 * Type without a case leaves all four fields as ErrorTips initialised them.
 */
package com.prirator.mm.common.util;

import android.annotation.SuppressLint;

import com.prirator.jshtcm.R;
import com.prirator.mm.entity.ErrorTips;

/*************************************************************************
 * 各类错误提示的图片与文案
 *************************************************************************/
@SuppressLint("ParcelCreator")
public class ErrorTipsSz extends ErrorTips {

    /**
     * type must not be null, since a switch on a null enum throws NullPointerException before any
     * case runs.
     */
    public ErrorTipsSz(ErrorTips.Type type) {
        switch (type) {
            // BESPEAK_INFO_NULL and REG_INFO_NULL share image and refresh setting and differ only
            // in their title and description text.
            case BESPEAK_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有预约信息";
                errorTipDescp = "您可以去首页-预约挂号-选择医生挂号";
                errorTipRefreshBtn = false;
                break;
            case REG_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有预约/挂号信息";
                errorTipDescp = "您可以去首页-预约挂号-选择医生预约挂号";
                errorTipRefreshBtn = false;
                break;
            // Sets no description, so errorTipDescp keeps its inherited value instead of being
            // cleared.
            case PAY_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有缴费信息";
                errorTipRefreshBtn = false;
                break;
            case CASE_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有病历";
                errorTipDescp = "您可以点击右上角的“+”添加新病历";
                errorTipRefreshBtn = false;
                break;
            case REPORT_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有报告单";
                errorTipDescp = "抱歉，您还没有报告单";
                errorTipRefreshBtn = false;
                break;
            // Differs from REPORT_INFO_NULL only in its text, which keeps the wording for an empty
            // search result apart from the wording for having no reports at all.
            case REPORT_SEARCH_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "未查到报告单";
                errorTipDescp = "哇哦！您的报告肯定还没出来，再等等吧";
                errorTipRefreshBtn = false;
                break;
            case FAVOURITE_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "没有收藏内容";
                errorTipDescp = "您还没有收藏任何医生哦";
                errorTipRefreshBtn = false;
                break;
            case SEARCH_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "";
                errorTipDescp = "抱歉，没有找到相关内容";
                errorTipRefreshBtn = false;
                break;
            case NET_ERROR:
                errorImgResId = R.drawable.no_data_net_error;
                errorTipTitle = "断网啦！";
                errorTipDescp = "网络不畅，要不您刷新试试？";
                errorTipRefreshBtn = false;
                break;
            case REG_FAILED:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "挂号失败";
                errorTipDescp = "肯定是姿势不对，试试换个姿势重新挂号";
                errorTipRefreshBtn = false;
                break;
            // Sets the description to an empty string explicitly, unlike PAY_INFO_NULL, which
            // leaves it untouched.
            case DEFAULT_NO_DATA:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "暂无内容";
                errorTipDescp = "";
                errorTipRefreshBtn = false;
                break;
            case SEARCH_QUEUE_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "未查到今日排队信息";
                errorTipDescp = "";
                errorTipRefreshBtn = false;
                break;
            case MEDICINE_INFO_NULL:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "目前没有任何药物信息";
                errorTipDescp = "点击右上角“+”增加一个吧";
                errorTipRefreshBtn = false;
                break;
            case CHOOSE_MED:
                errorImgResId = R.drawable.no_data_default;
                errorTipTitle = "未查到药品信息";
                errorTipDescp = "";
                errorTipRefreshBtn = false;
                break;

        }
    }

}
