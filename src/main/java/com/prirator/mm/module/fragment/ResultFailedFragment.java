/*
 * Shows the failure screen after a reservation or registration attempt. readIntent runs on every
 * view creation: it reads tips from an optional Payment, uses the confrimType extra to choose
 * reservation or registration wording, and reads a failure message. showMessage then fills the
 * views. A non-empty failure message takes precedence; otherwise type-1 tips fill the main message
 * and type-2 tips fill a separate reminder block. Both buttons move to the main tab screen and
 * finish the current activity.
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
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.Content;
import com.prirator.mm.entity.Payment;
import com.prirator.mm.entity.Tips;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.MainTabActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 预约/挂号失败页面
 * 
 */
public class ResultFailedFragment extends BasicFragment {

    /**
     * Cleared in onDestroyView, so every new view creation inflates and injects a fresh tree.
     */
    private View rootView;
    private Intent intent;

    private String failedMessage;// 失败原因
    private String typeName;

    /**
     * Stays null when the intent carries no Payment, which makes showMessage skip both tip blocks.
     */
    private List<Tips> tipsList = null;

    @ViewInject(R.id.fail_messages)
    private TextView messageText;

    @ViewInject(R.id.fail_back_to_home)
    private Button backHomeButton;

    @ViewInject(R.id.fail_btn_seehis)
    private Button seeHistoryButton;

    private String seeHistoryLabel = "";
    /**
     * True for any confrimType other than RESERVE, including when the extra is missing.
     */
    boolean isRegistration = false; // 是否挂号

    public static ResultFailedFragment newInstance() {
        return new ResultFailedFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, while onDestroyView still drops the old
        // view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_reserve_or_registration_failed, null);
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

        // 数据
        Payment payment = intent.getParcelableExtra("RESULT_SUCCESS_DATA");
        if (payment != null) {
            tipsList = payment.getTips();
        }

        // Compared by reference; a missing extra yields null and so selects the registration
        // labels.
        if (intent.getSerializableExtra("confrimType") == ComConstant.ConfirmType.RESERVE) {
            isRegistration = false;
            typeName = "预约";
            seeHistoryLabel = "查看预约记录";
        } else {
            isRegistration = true;
            typeName = "挂号";
            seeHistoryLabel = "查看挂号记录";
        }

        failedMessage = intent.getStringExtra("RESULT_FAILED");
        showMessage();
    }

    private void showMessage() {
        // A non-empty failure message wins over tips; with neither, the message view keeps its
        // layout text and the reminder block stays as laid out.
        if (!TextUtils.isEmpty(failedMessage)) {
            messageText.setText(failedMessage);
        } else if (tipsList != null) {
            showTipsType1();
            showTipsType2();
        }
        seeHistoryButton.setText(seeHistoryLabel);
    }

    /**
     * Uses only the first tip of type "1". Each content adds a grey subtitle and a green content
     * line ending in <br />; an empty content adds a bare <br />.
     */
    private void showTipsType1() {
        StringBuilder tipsTypeMessage = new StringBuilder();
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
                        tipsTypeMessage.append("<font color='#666666'>").append(content.getSubTitle()).append("</font> ");
                    if (!CommonUtils.isEmpty(content.getContent()))
                        tipsTypeMessage.append("<font color='#41c227'>").append(content.getContent()).append("</font><br />");
                    else {
                        tipsTypeMessage.append("<br />");
                    }
                }
            }
        }
        // Every entry ends in <br />, so cutting from the last one drops only the trailing break;
        // for example "A</font><br />B</font><br />" becomes "A</font><br />B</font>".
        int lastIndex = tipsTypeMessage.lastIndexOf("<br />");
        if (lastIndex>=0) {
            tipsTypeMessage.delete(lastIndex, tipsTypeMessage.length());
		}
        messageText.setText(Html.fromHtml(tipsTypeMessage.toString()));
    }

    /**
     * The subtitle and the content each get their own line; a content whose subtitle and text are
     * both empty adds nothing.
     */
    private void showTipsType2() {
        StringBuilder tipsTypeMessage = new StringBuilder();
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
                        tipsTypeMessage.append("<font color='#666666'>").append(content.getSubTitle()).append("</font><br />");
                    if (!CommonUtils.isEmpty(content.getContent()))
                        tipsTypeMessage.append("<font color='#1D8BF2'>").append(content.getContent()).append("</font><br />");
                }
            }
        }
        int lastIndex = tipsTypeMessage.lastIndexOf("<br />");
        if (lastIndex>=0) {
            tipsTypeMessage.delete(lastIndex, tipsTypeMessage.length());
		}
        // The reminder title and text are made visible even when the built text is empty.
        rootView.findViewById(R.id.fail_remind_message_title).setVisibility(View.VISIBLE);
        TextView tipsTypeTv = (TextView) rootView.findViewById(R.id.fail_remind_message);
        tipsTypeTv.setVisibility(View.VISIBLE);
        tipsTypeTv.setText(Html.fromHtml(tipsTypeMessage.toString()));
    }

    @OnClick({ R.id.fail_back_to_home, R.id.fail_btn_seehis })
    public void onResultsClick(View view) {
        Intent intent = new Intent();

        switch (view.getId()) {
        case R.id.fail_btn_seehis:
            // Opens the main tab screen with the order argument, then finishes this activity.
            MainTabActivity.start(getActivity(), ComConstant.LocalPush.Arg.INTENT_HOME_ORDER);
            getActivity().finish();
            break;
        case R.id.fail_back_to_home:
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
