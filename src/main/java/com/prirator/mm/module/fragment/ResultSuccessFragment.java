/*
 * Shows the success screen after a reservation or registration. readIntent uses the confrimType
 * extra to choose the mode: reservations read a ReserveResult, registrations read a Payment plus a
 * first-visit flag, and either one supplies the tips list. Type-1 tips become the top HTML
 * message. bindContent then sets the button label and the type-2 tip block and, for registrations
 * only, an order summary built from intent extras. Both buttons move to the main tab screen and
 * finish the activity.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.c.c;
import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.Content;
import com.prirator.mm.entity.Payment;
import com.prirator.mm.entity.ReserveResult;
import com.prirator.mm.entity.Tips;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.MainTabActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 预约/挂号成功页面
 * 
 */
public class ResultSuccessFragment extends BasicFragment {

    private View rootView;
    private Intent intent;
    private String buttonLabel = "";

    /** 预约/挂号需要后续分别操作 */
    boolean isFirstVisit = false; // 是否是初诊
    /**
     * Set to true for reservations; for registrations it becomes true when the Payment's
     * transaction status is "1".
     */
    boolean tranceOk = false; // 交易状态
    boolean isRegistration = false; // 是否挂号
    /**
     * Comes from reserveResult or payment, whichever the mode reads; it stays null when no result
     * parcel is present.
     */
    List<Tips> tipsList = null; // 提示数据

    /**
     * Built in readIntent before bindContent renders it.
     */
    private String tipsText; // 顶部提示内容

    @ViewInject(R.id.success_tips)
    private TextView successTipsText;

    /**
     * Filled only in registration mode; fillOrderInfo prefers its position over the location
     * extra.
     */
    private Payment payment; // 挂号成功数据
    /**
     * Filled only in reservation mode.
     */
    private ReserveResult reserveResult; // 预约成功数据

    /** 预约/挂号已成功后的区别处理 */
    @ViewInject(R.id.tv_reg_success_msg)
    private TextView regSuccessMsgText; // 提示TEXT

    /** 挂号相关 */
    @ViewInject(R.id.rl_order_info)
    private RelativeLayout orderInfoLayout; // 挂号信息的布局
    @ViewInject(R.id.patient_name)
    private TextView patientNameText;
    @ViewInject(R.id.dep_name)
    private TextView depNameText;
    @ViewInject(R.id.doc_name)
    private TextView docNameText;
    @ViewInject(R.id.tv_date)
    private TextView dateText;
    @ViewInject(R.id.tv_location)
    private TextView locationText;
    @ViewInject(R.id.tv_total_fee)
    private TextView totalFeeText;

    @ViewInject(R.id.btn_seehis)
    private Button seeHisButton;
    @ViewInject(R.id.btn_backtohome)
    private Button backHomeButton;

    public static ResultSuccessFragment newInstance() {
        return new ResultSuccessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes; onDestroyView still resets rootView so each
        // new view is inflated fresh.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            // Inflated against the container for its layout parameters but not attached to it.
            rootView = inflater.inflate(R.layout.fragment_reserve_or_registration_success, container, false);
            ViewUtils.inject(this, rootView);
        }

        // 处理Rootview被取走症状
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        readIntent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    private void readIntent() {
        intent = getActivity().getIntent();

        // 预约/挂号类型
        if (intent.getSerializableExtra("confrimType") == ComConstant.ConfirmType.RESERVE) {
            isRegistration = false;
            tranceOk = true;
            buttonLabel = "查看预约记录";

            reserveResult = intent.getParcelableExtra("RESULT_SUCCESS_DATA");
            if (reserveResult != null) {
                tipsList = reserveResult.getTips();
            }
        } else {
            isRegistration = true;
            // 初诊或复诊
            if (intent.hasExtra("FLAG_FIRST_VISIT")) {
                // A value of "0" marks a first visit.
                isFirstVisit = intent.getStringExtra("FLAG_FIRST_VISIT").equals("0");
            }
            // 交易状态
            if (intent.hasExtra("")) {
                tranceOk = intent.getStringExtra("").equals("");
            }

            buttonLabel = "查看挂号记录";
            payment = intent.getParcelableExtra("RESULT_SUCCESS_DATA");
            // When a Payment is present, its transaction status replaces the value derived from
            // the extras.
            if (payment != null) {
                tranceOk = payment.getTranceStatus().equals("1");
                tipsList = payment.getTips();
            }
        }

        // 提示文本, 固定从tips里取
        StringBuffer tipsBuffer = new StringBuffer();
        Tips typeTip = null;
        if (tipsList != null) {
            for (Tips tip : tipsList) {
                if (tip.getTipType().equals("1")) {
                    typeTip = tip;
                    break;
                }
            }
            if (typeTip != null) {
                for (Content content : typeTip.getContents()) {
                    if (!CommonUtils.isEmpty(content.getSubTitle()))
                        tipsBuffer.append("<font color='#666666'>").append(content.getSubTitle()).append("</font> ");
                    if (!CommonUtils.isEmpty(content.getContent()))
                        tipsBuffer.append("<font color='#41c227'>").append(content.getContent()).append("</font><br />");
                    else {
                        tipsBuffer.append("<br />");
                    }
                }
            }
        }
        // Every entry ends in <br />, so cutting from the last occurrence removes only the
        // trailing break.
        int lastIndex = tipsBuffer.lastIndexOf("<br />");
        if (lastIndex >= 0) {
            tipsBuffer.delete(lastIndex, tipsBuffer.length());
        }
        tipsText = tipsBuffer.toString();
        // Must run after the mode, payment and tipsText are set, because bindContent and
        // fillOrderInfo read them.
        bindContent();
    }

    private void fillOrderInfo() {
        if (isRegistration) {
            orderInfoLayout.setVisibility(View.VISIBLE);
            patientNameText.setText(intent.getStringExtra("RESULT_PATIENT_NAME"));
            depNameText.setText(intent.getStringExtra("DEPARTMENT_NAME"));
            // A missing expert or a blank expert name shows the general-clinic label.
            Expert expert = (Expert) intent.getParcelableExtra("EXPERT_DETAIL");
            if (expert == null || TextUtils.isEmpty(expert.getExpertName())) {
                docNameText.setText("普通门诊");
            } else {
                docNameText.setText(expert.getExpertName());
            }
            String date = intent.getStringExtra("RESULT_PATIENT_DATE");
            String time = intent.getStringExtra("RESULT_PATIENT_TIME");
            dateText.setText(formatDateTime(date, time));
            // 总价
            String totalFee = intent.getStringExtra("RESULT_PATIENT_FEE");
            // A fee of "15" displays as "￥15元".
            totalFeeText.setText("￥" + totalFee + "元");
            // 就诊地点
            String location = "";
            // Whenever a Payment exists its position is used, even if empty, and the intent's
            // location is ignored; an empty result shows the ask-the-desk placeholder.
            if (payment != null) {
                location = payment.getPosition();
            }else
                location = intent.getStringExtra("RESULT_PATIENT_LOCATION");
            locationText.setText(TextUtils.isEmpty(location) ? "请咨询问诊台" : location);
        } else
            orderInfoLayout.setVisibility(View.GONE);
    }

    private void bindContent() {
        successTipsText.setText(Html.fromHtml(tipsText));
        seeHisButton.setText(buttonLabel);
        showTipsType2();
        fillOrderInfo();
    }

    /**
     * Returns "" when apptDate is null or empty; otherwise it joins the two values c derives from
     * apptDate and then the time, separated by single spaces.
     */
    private String formatDateTime(String apptDate, String time) {
        String dateTime = "";
        if (TextUtils.isEmpty(apptDate))
            return dateTime;
        String weekDay = c.d(apptDate, "yyyy-MM-dd");
        apptDate = c.a(c.a(apptDate, "yyyy-MM-dd"), "yyyy-MM-dd");
        dateTime = apptDate + " " + weekDay + " " + time;
        return dateTime;
    }

    /**
     * tipsType=2的须展示在预约成功提示界面
     */
    private void showTipsType2() {
        StringBuffer tipsTypeBuffer = new StringBuffer();
        Tips typeTip = null;
        if (tipsList != null) {
            for (Tips tip : tipsList) {
                if (tip.getTipType().equals("2")) {
                    typeTip = tip;
                    break;
                }
            }
            if (typeTip != null) {
                for (Content content : typeTip.getContents()) {
                    if (!CommonUtils.isEmpty(content.getSubTitle()))
                        tipsTypeBuffer.append("<font color='#666666'>").append(content.getSubTitle()).append("</font><br />");
                    if (!CommonUtils.isEmpty(content.getContent()))
                        tipsTypeBuffer.append("<font color='#1D8BF2'>").append(content.getContent()).append("</font><br />");
                    else {
                        tipsTypeBuffer.append("<br />");
                    }
                }
            }
        }

        int lastIndex = tipsTypeBuffer.lastIndexOf("<br />");
        if (lastIndex >= 0) {
            tipsTypeBuffer.delete(lastIndex, tipsTypeBuffer.length());
        }
        // An empty buffer renders as empty text, so this view is blank when no type-2 tip exists.
        regSuccessMsgText.setText(Html.fromHtml(tipsTypeBuffer.toString()));
    }

    /**
     * 页面跳转
     * 
     * @param view
     */
    @OnClick({ R.id.btn_seehis, R.id.btn_backtohome })
    public void onResultsClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
        // 跳转到预约/挂号历史记录返回
        case R.id.btn_seehis:
            MainTabActivity.start(getActivity(), ComConstant.LocalPush.Arg.INTENT_HOME_ORDER);
            getActivity().finish();
            break;
        // 跳转到主页
        case R.id.btn_backtohome:
            // The analytics event is recorded only for reservations.
            if (!isRegistration) {
				MobclickAgent.onEvent(getActivity(), "registersuccess_gohome_eid");
			}
            // CLEAR_TOP reuses a MainTabActivity already in the task and removes the activities
            // above it.
            intent.setClass(getActivity(), MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            getActivity().finish();
            break;
        default:
            break;
        }
    }

}
