/*
 * Lists one hospital's unpaid cost items and starts payment for a chosen item. loadPayData takes
 * the unpaid body of the cached PayCostBean, copies it and filters it by hospitalCode, or asks
 * PayQueryCostActivity to load when none is cached. bindAdapter wires the adapter's pay callback
 * to startPayment, which builds an AbsPay task from the item's card and order data. The task's
 * result opens PayResultActivity with request code 1. onActivityResult first routes any Alipay
 * result to payTask, then refreshes the list or reloads it when that screen returns 777.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.PaywillQueryAdapter;
import com.prirator.mm.entity.CardResult;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.PayInfoDataNew;
import com.prirator.mm.entity.paybean.PayCostBean;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;
import com.prirator.mm.entity.paybean.PayResultInfo;
import com.prirator.mm.eventdispatch.i.IPay;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.PayQueryCostActivity;
import com.prirator.mm.module.activity.PayResultActivity;
import com.prirator.thirdparty.com.alipay.sdk.pay.AlipayActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缴费查询待缴费Fragment
 */
public class PaywillFragment extends BasicFragment {
    private String orderNo = "";
    @ViewInject(R.id.paylist_lv)
    private ListView payListView;

    // 待缴费列表Adapter
    private PaywillQueryAdapter adapter;
    /**
     * 支付任务
     */
    private IPay payTask;
    /**
     * 待缴费项目
     */
    private List<PayCostDetailForDisplay> unPaidItems;
    /**
     * 医院编号
     */
    private String hospitalCode = "13102";

    /**
     * Fragment是否曾经创建
     */
    protected boolean created = false;
    /**
     * Fragment视图根View，缓存作用
     */
    private View rootView;

    /**
     * unPaidItems stays null until loadPayData or setCostDetails assigns it.
     */
    public PaywillFragment() {
    }

    /**
     * 静态工厂方法，用医院编号初始化Fragment
     *
     * @param hospitalCode 医院Code
     * @return PaywillFragment
     */
    public static PaywillFragment newInstance(String hospitalCode) {
        // As in the paid tab, the code lives only in the field, not in fragment arguments.
        PaywillFragment fragment = new PaywillFragment();
        fragment.setHospitalCode(hospitalCode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps rootView, adapter and payTask across activity re-creation, so a payment
        // result can still reach the same task.
        setRetainInstance(true);
        // Lets setUserVisibleHint skip reporting for hints that arrive before onCreate.
        created = true;
    }

    /**
     * 创建并缓存Fragment视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the paid tab's layout and inflates it only once per retained instance.
        if (rootView == null) {
            // 基本组件初始化和设置
            rootView = inflater.inflate(R.layout.fragment_payed_rootview, null);
            // Must run before addRefreshAndNoData, which uses the injected payListView.
            ViewUtils.inject(this, rootView);

            // 空布局
            super.initErrorTip(ErrorTips.Type.PAY_INFO_NULL);
            // 设置刷新头和空布局
            super.addRefreshAndNoData(payListView, rootView);
        }

        // Detaches the cached view from an earlier container so it can be returned again without a
        // "child already has a parent" error.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // 加载数据
        loadPayData();

        return rootView;
    }

    /**
     * 加载数据
     */
    private void loadPayData() {
        // The cached bean is re-read each time the view is created; a null bean leaves the
        // previous unPaidItems in place.
        PayCostBean bean = (PayCostBean) getMemoryCache(PayCostBean.class, 0);
        if (bean != null) {
            unPaidItems = bean.getUnPaymentBody();
        }
        // 加载缴费查询
        if (unPaidItems == null || unPaidItems.size() == 0) {
            // 如果没有数据，就加载数据
            ((PayQueryCostActivity) getActivity()).loadCostDetails(true);
        } else {
            // 如果有数据则按医院的Code过滤
            unPaidItems = new ArrayList<PayCostDetailForDisplay>(unPaidItems);
            // Iterator.remove avoids ConcurrentModificationException. Unlike the paid tab, the
            // filter runs even for an empty hospitalCode, so every item whose code differs is
            // dropped. For example, code "A" with items A, B keeps one.
            for (Iterator<PayCostDetailForDisplay> iterator = unPaidItems.iterator(); iterator.hasNext(); ) {
                PayCostDetailForDisplay detail = iterator.next();
                if (!detail.getHospitalCode().equals(hospitalCode)) {
                    iterator.remove();
                }
            }
            // 绑定适配器
            bindAdapter();

            // 刷新提示信息
            pullRefreshView.refresh();
        }
    }

    // 若之初如果执行了setUserVisibleHint方法，而且是true，
    // 此回调是在onCreate前回调
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Super is called first so the base fragment records the hint before reporting.
        super.setUserVisibleHint(isVisibleToUser);
        // 监控回调
        if (created) {
            // The simple class name is passed on both changes, so the two calls pair up per
            // fragment class.
            if (isVisibleToUser) {
                MobclickAgent.a(getClass().getSimpleName());
            } else {
                MobclickAgent.b(getClass().getSimpleName());
            }
        }
    }

    /**
     * 绑定Adapter
     */
    private void bindAdapter() {
        // Without an activity there is no Context for the adapter, so nothing is bound.
        if (getActivity() == null) {
            return;
        }

        // 没有查到数据错误提示
        if (unPaidItems == null || unPaidItems.size() == 0) {
            // The tip shows for null or empty data, yet the adapter is still created or refreshed
            // with that list.
            super.showErrorTips(noDataTips);
        } else {
            super.hideNoData();
        }

        // 设置适配器
        if (adapter == null) {
            // Created once; later binds swap data through setListData and notifyDataSetChanged.
            adapter = new PaywillQueryAdapter(getActivity(), unPaidItems);
            payListView.setAdapter(adapter);
        } else {
            adapter.setListData(unPaidItems);
            adapter.notifyDataSetChanged();
        }
        // 设置项目支付回调
        adapter.setPayBL(new PaywillQueryAdapter.PayBL() {
            // The callback is set again on every bind, replacing the previous one; the position it
            // receives indexes unPaidItems.
            @Override
            public void pay(int position) {
                // 启动支付
                startPayment(position);
            }
        });
    }

    /**
     * 项目缴费事件
     *
     * @param position 项目索引
     */
    private void startPayment(int position) {
        // 友盟行为分析
        MobclickAgent.c(getActivity(), "mypayment_paybtn_eid");

        // 开始支付
        payTask = new AbsPay(this, hospitalCode, IPay.PayTypeId.缴费,
                new CardResult.Card(unPaidItems.get(position).getPatientId(),
                        unPaidItems.get(position).getCardNo(),
                        unPaidItems.get(position).getCardNoType(),
                        unPaidItems.get(position).getOpenSiFlag(),
                        unPaidItems.get(position).getVerifyFlag(),
                        unPaidItems.get(position).getUseSdkFlag()),
                unPaidItems.get(position).getPreNo(),
                unPaidItems.get(position).getUserId(),
                new AbsPay.PayResultCallback() {
                    // The result callback opens PayResultActivity, and that screen's return is
                    // handled under request code 1 in onActivityResult.
                    @Override
                    public void onPayResult(PayResultInfo info) {
                        // 跳转到缴费结果界面
                        openPayResult(info);
                    }
                }) {

            // Returning false means no extra confirmation step before paying.
            @Override
            public boolean confirm() {
                // 没有确认信息
                return false;
            }

            // Runs on success; it stops early when the PAY_SUCCESS tip is not valid.
            @Override
            public void success() {
                ErrorTips errorTip = ErrorTips.instance(ErrorTips.Type.PAY_SUCCESS);
                // With a valid tip, a non-empty adapter list only refreshes the pull view, while
                // an empty one triggers a full load.
                if (!errorTip.isValid()) {
                    return;
                }
                // 缴费成功后刷新一下列表
                if (adapter != null && adapter.getListData() != null && adapter.getListData().size() > 0) {
                    if (pullRefreshView != null) {
                        // 刷新提示信息
                        pullRefreshView.refresh();
                    }
                } else {
                    // 如果没有数据，就加载数据
                    ((PayQueryCostActivity) getActivity()).loadCostDetails(true);
                }
            }

            // No action when the task asks to continue.
            @Override
            public void toContinue() {
            }
        }.start();
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView refreshView) {
        // A pull asks for a reload with false; the empty initial load passes true.
        super.onPullRefreshReady(refreshView);
        ((PayQueryCostActivity) getActivity()).loadCostDetails(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Releases adapter resources when the fragment is destroyed.
            adapter.destroy();
        }
    }

    public String getHospitalCode3() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setCostDetails(List<PayCostDetailForDisplay> costDetails) {
        if (this.unPaidItems != null) {
            this.unPaidItems.clear();
        }
        // Stored by reference, with no hospital filter applied, unlike loadPayData.
        this.unPaidItems = costDetails;
        bindAdapter();
    }

    public void stopLoading() {
        // Guarded because the refresh view may not exist before the view is set up.
        if (pullRefreshView != null) {
            pullRefreshView.stopRefresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 接受支付宝支付消息
        PayInfoDataNew payInfo = AlipayActivity.handleActivityResult(requestCode, resultCode, data);
        if (payInfo != null) {
            // 支付宝签名校验
            if (TextUtils.isEmpty(payInfo.getSignStr())) {
                payTask.payFailed(-1, "订单支付失败");
            } else {
                payTask.paySucceed(true);
            }
        }
        // Alipay handling above does not consume the request, so the switch still runs for every
        // result.
        switch (requestCode) {
            case 1://从缴费结果界面返回
                // The break inside the if leaves the switch, so a non-empty list with a refresh
                // view only refreshes. Otherwise the code falls through to a full load.
                if (resultCode == 777) {
                    // 缴费成功后刷新一下列表
                    if (adapter != null && adapter.getListData() != null && adapter.getListData().size() > 0
                            && pullRefreshView != null) {
                        // 刷新提示信息
                        pullRefreshView.refresh();
                        break;
                    }
                    // 否则重新加载数据
                    ((PayQueryCostActivity) getActivity()).loadCostDetails(true);
                }
                break;
            default:
                break;
        }
    }
    /**
     * 跳转到缴费结果界面
     *
     * @param payResultInfo 缴费结果信息
     */
    public void openPayResult(PayResultInfo payResultInfo) {
        // The result travels as the RESULT_SUCCESS_DATA extra. Request code 1 ties the return to
        // the case-1 branch of onActivityResult.
        Intent intent = new Intent(getActivity(), PayResultActivity.class);
        intent.putExtra("RESULT_SUCCESS_DATA", payResultInfo);
        startActivityForResult(intent, 1);
    }

}
