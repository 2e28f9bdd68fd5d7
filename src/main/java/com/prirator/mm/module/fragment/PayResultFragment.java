/*
 * Shows the outcome of a payment described by the PayResultInfo that the host PayResultActivity's
 * intent carries under "RESULT_SUCCESS_DATA". Each onCreateView reads the extra and then runs
 * three steps in order: a status icon with type "1" tips, the order details, and a block of type
 * "2" tips. buildTipsOne and buildTipsTwo build both tip texts as HTML font markup, and
 * Html.fromHtml renders them. Without the extra on the first load, payResultInfo and tips stay
 * null, the details block is hidden and the status area keeps its layout defaults.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.entity.Content;
import com.prirator.mm.entity.Tips;
import com.prirator.mm.entity.paybean.PayResultInfo;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.PayResultActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class PayResultFragment extends BasicFragment {

    @ViewInject(R.id.pay_result_scan_rl)
    private RelativeLayout scanLayout;

    @ViewInject(R.id.pay_result_info_rl)
    private RelativeLayout infoLayout;

    @ViewInject(R.id.pay_result_tips_2_ll)
    private LinearLayout tipsTwoLayout;

    @ViewInject(R.id.pay_result_status_img)
    private ImageView statusImage;

    @ViewInject(R.id.pay_result_tips_1)
    private TextView tipsOneView;

    @ViewInject(R.id.pay_result_tips_2)
    private TextView tipsTwoView;

    @ViewInject(R.id.patient_name_tx)
    private TextView patientNameView;

    @ViewInject(R.id.dep_title_tx)
    private TextView departTitleView;

    @ViewInject(R.id.order_fee_tx)
    private TextView feeView;

    @ViewInject(R.id.order_time_tx)
    private TextView orderTimeView;

    private String pendingMessage = "";

    private PayResultInfo payResultInfo;

    private String tradeStatus;

    /*
     * 提示内容集合
     */
    List<Tips> tips = null;

    /*
     * 父view
     */
    private View rootView;

    private Intent intent;

    public static PayResultFragment newInstance() {
        return new PayResultFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes. The cached rootView is released in onDestroyView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            // Inflating against container without attaching gives the root layout params from the
            // container; the fragment manager adds the view afterwards.
            rootView = inflater.inflate(R.layout.fragment_pay_result, container, false);
            ViewUtils.inject(this, rootView);
        }

        // 缓存的rootView需要判断它是否已经被加过parent , 如果被加过父亲的话则需要从当前parent中删除该view
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // Runs on every view creation, not only the first, so the views are refilled from the
        // intent each time.
        loadResultData();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view here means the next onCreateView inflates and injects fresh views for
        // the retained instance.
        rootView = null;
    }

    /**
     * 加载数据
     */
    private void loadResultData() {
        // payResultInfo and tips are assigned only inside the check below, so values read earlier
        // remain if a later intent lacks the extra.
        intent = getActivity().getIntent();
        // 支付结果传递过来的数据
        if (intent.hasExtra("RESULT_SUCCESS_DATA")) {
            payResultInfo = (PayResultInfo) intent.getParcelableExtra("RESULT_SUCCESS_DATA");
            tips = payResultInfo.getTips();
        }

        // 显示订单状态
        showPayStatus();
        // 显示订单详情
        showPayInfo();
        // 显示第二类提示
        showTipsTwo();
    }

    /**
     * 显示订单状态
     */
    private void showPayStatus() {
        // Without result info, the status image and first tips keep whatever they showed before.
        if (payResultInfo != null) {
            // The status is compared as a string: "1" and "2" each pick their own icon, and every
            // other value, null included, gets the failure icon.
            tradeStatus = payResultInfo.getTradeStatus();
            // 支付成功
            if ("1".equals(tradeStatus)) {
                statusImage.setImageResource(R.drawable.icon_pay_success);
                // Success and in-progress both hide the scan layout and pass false to the
                // activity's snapshot toggle.
                setScanVisible(true);
            } else if ("2".equals(tradeStatus)) {
                statusImage.setImageResource(R.drawable.icon_pay_doing);
                setScanVisible(true);
            } else {
                statusImage.setImageResource(R.drawable.icon_pay_failed);
                // Any other status shows the scan layout and passes true.
                setScanVisible(false);
            }
            tipsOneView.setText(Html.fromHtml(buildTipsOne()));
        }
    }

    /**
     * 显示订单详情
     */
    private void showPayInfo() {
        if (payResultInfo == null) {
            infoLayout.setVisibility(View.GONE);
        } else {
            infoLayout.setVisibility(View.VISIBLE);
            patientNameView.setText(payResultInfo.getName());
            departTitleView.setText(payResultInfo.getDepartmentName());
            feeView.setText(payResultInfo.getTotalFee());
            orderTimeView.setText(payResultInfo.getTradeTime());
        }
    }

    /**
     * 显示第二类提示
     */
    private void showTipsTwo() {
        String tipsTwoText = buildTipsTwo();

        // With no type "2" tip the builder returns an empty string, and that is the case this
        // check hides the block for.
        if (CommonUtils.isEmpty(tipsTwoText)) {
            tipsTwoLayout.setVisibility(View.GONE);
        } else {
            tipsTwoLayout.setVisibility(View.VISIBLE);
            tipsTwoView.setText(Html.fromHtml(tipsTwoText));
        }
    }

    /**
     * 切换扫码布局：为true时隐藏扫码布局,为false时显示
     *
     * @param visible
     */
    private void setScanVisible(boolean visible) {
        // The snapshot gets !visible, so it is shown exactly when the scan layout is.
        if (visible) {
            scanLayout.setVisibility(View.GONE);
        } else {
            scanLayout.setVisibility(View.VISIBLE);
        }
        ((PayResultActivity) getActivity()).setSnapshotVisible(!visible);
    }

    /**
     * 创建提示信息
     *
     * @return
     */
    private String buildTipsOne() {
        StringBuffer sb = new StringBuffer();
        if (tips != null) {
            // The loop variable shadows the tips field inside the body; the loop header still
            // iterates the field.
            for (Tips tips : tips) {
                // Only the first tip of type "1" is used; break skips any later ones.
                if (tips.getTipType().equals("1")) {
                    for (Content content : tips.getContents()) {
                        // Example: subtitle "A" and content "B" give a subtitle font span, a
                        // space, a content span and a break; an entry without content adds only a
                        // break.
                        if (!CommonUtils.isEmpty(content.getSubTitle())) {
                            sb.append("<font color='#454E52'>").append(content.getSubTitle()).append("</font> ");
                        }
                        if (!CommonUtils.isEmpty(content.getContent())) {
                            sb.append("<font color='#2FBAD6'>").append(content.getContent()).append("</font><br />");
                        } else {
                            sb.append("<br />");
                        }
                    }
                    break;
                }
            }
        }

        // Every entry ends in a break, so the last one found is the trailing break, and deleting
        // from it to the end drops it. Empty input has no break and is returned unchanged.
        int i = sb.lastIndexOf("<br />");
        if (i >= 0) {
            sb.delete(i, sb.length());
        }
        return sb.toString();
    }

    private String formatTime(String arrivedTime, String time) {
        String res = "";
        if (TextUtils.isEmpty(arrivedTime)) {
            return res;
        }
        String arriveDate = com.ab.c.c.d(arrivedTime, "yyyy-MM-dd");
        String date = com.ab.c.c.a(com.ab.c.c.a(arrivedTime, "yyyy-MM-dd"), "yyyy-MM-dd");
        res = date + " " + arriveDate + " " + time;
        return res;
    }

    /**
     * 创建提示信息
     *
     * @return
     */
    private String buildTipsTwo() {
        StringBuffer sb = new StringBuffer();
        if (tips != null) {
            for (Tips tips : tips) {
                // Same selection as buildTipsOne but for type "2", and the subtitle gets its own
                // line instead of a trailing space.
                if (tips.getTipType().equals("2")) {
                    for (Content content : tips.getContents()) {
                        if (!CommonUtils.isEmpty(content.getSubTitle())) {
                            sb.append("<font color='#454E52'>").append(content.getSubTitle()).append("</font><br />");
                        }
                        if (!CommonUtils.isEmpty(content.getContent())) {
                            // Content entries end with two breaks, and the trim below removes only
                            // the last, so one remains. Example: a single entry with subtitle and
                            // content ends in "</font><br />".
                            sb.append("<font color='#2FBAD6'>").append(content.getContent()).append("</font><br /><br />");
                        } else {
                            sb.append("<br />");
                        }
                    }
                    break;
                }
            }
        }

        int i = sb.lastIndexOf("<br />");
        if (i >= 0) {
            sb.delete(i, sb.length());
        }
        return sb.toString();
    }
}
