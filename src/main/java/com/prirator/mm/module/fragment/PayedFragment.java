/*
 * Shows the already-paid cost items of one hospital in a pull-to-refresh list. On every
 * onCreateView, loadPayData copies the payment body of the cached PayCostBean and drops items
 * whose hospital code differs from hospitalCode. It binds the rest through bindAdapter, or asks
 * the host PayQueryCostActivity to load details when nothing usable is cached. setCostDetails
 * replaces the list from outside and rebinds, and stopLoading ends the refresh animation. The
 * instance is retained, so rootView and adapter outlive activity re-creation.
 */
package com.prirator.mm.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.PayedQueryAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.paybean.PayCostBean;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.PayQueryCostActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 缴费查询已缴费Fragment
 */
public class PayedFragment extends BasicFragment {

    /**
     * Filled by ViewUtils.inject in onCreateView and null before it; addRefreshAndNoData and
     * bindAdapter both need it set.
     */
    @ViewInject(R.id.paylist_lv)
    private ListView payListView;

    // 已缴费列表Adapter
    private PayedQueryAdapter adapter;

    /**
     * 已缴费项目
     */
    private List<PayCostDetailForDisplay> costDetails;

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
     * Starts non-null so later size checks work before any cache read. loadPayData can still set
     * it to null when the cached bean has no payment body.
     */
    public PayedFragment() {
        costDetails = new ArrayList<>();
    }

    /**
     * 静态工厂方法，用医院编号初始化Fragment
     *
     * @param hospitalCode 医院编号
     * @return PayedFragment
     */
    public static PayedFragment newInstance(String hospitalCode) {
        // The code is stored only in the field, not in fragment arguments; setRetainInstance keeps
        // it across configuration changes.
        PayedFragment fragment = new PayedFragment();
        fragment.setHospitalCode(hospitalCode);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps rootView and adapter alive when the activity is re-created,
        // which is what lets onCreateView reuse the cached view.
        setRetainInstance(true);
        // setUserVisibleHint checks this flag, because the hint can arrive before onCreate.
        created = true;
    }

    /**
     * 创建并缓存Fragment视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and injection happen once; later calls reuse the cached view and skip the
        // empty-tip and refresh setup.
        if (rootView == null) {
            // 基本组件初始化和设置
            rootView = inflater.inflate(R.layout.fragment_payed_rootview, null);
            // Must run before addRefreshAndNoData, which receives the injected payListView.
            ViewUtils.inject(this, rootView);

            // 空布局
            super.initErrorTip(ErrorTips.Type.PAY_INFO_NULL);
            // 设置刷新头和空布局
            super.addRefreshAndNoData(payListView, rootView);
        }

        // A reused rootView may still be attached to the previous container. Detaching it first
        // avoids the "child already has a parent" error when the returned view is added again.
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
        // The cache is read on every view creation, so a newer bean replaces costDetails each
        // time.
        PayCostBean bean = (PayCostBean) getMemoryCache(PayCostBean.class, 0);
        if (bean != null) {
            List<PayCostDetailForDisplay> body = bean.getPaymentBody();
            // Copying means the iterator removal below never shrinks the cached bean's list; a
            // null body gives null, which leads to the load branch.
            costDetails = body == null ? null : new ArrayList<>(body);
        }
        // 加载已缴费项目
        if (costDetails == null || costDetails.size() == 0) {
            // 如果没有数据，就加载数据
            ((PayQueryCostActivity) getActivity()).loadCostDetails(true);
        } else {
            // 如果有数据则按医院的Code过滤
            if (!CommonUtils.isEmpty(hospitalCode)) {
                // Iterator.remove is used because removing inside a for-each would throw
                // ConcurrentModificationException. For example, code "A" with items coded A, B, A
                // keeps two. Each item's hospital code must be non-null.
                for (Iterator<PayCostDetailForDisplay> iterator = costDetails.iterator(); iterator.hasNext(); ) {
                    PayCostDetailForDisplay detail = iterator.next();
                    if (!detail.getHospitalCode().equals(hospitalCode)) {
                        iterator.remove();
                    }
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
        super.setUserVisibleHint(isVisibleToUser);
        // 监控回调
        if (created) {
            // Reports only after onCreate has run; a hint delivered earlier passes through without
            // reporting.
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
        // A detached fragment has no Context for the adapter, so binding is skipped.
        if (getActivity() == null) {
            return;
        }

        // 没有查到数据错误提示
        if (costDetails == null || costDetails.size() == 0) {
            // The no-data tip appears for a null or empty list, but the adapter is still created
            // or updated below with that list.
            super.showErrorTips(noDataTips);
        } else {
            super.hideNoData();
        }

        // 适配器
        if (adapter == null) {
            // The adapter is built once; later binds reuse it through setListData and
            // notifyDataSetChanged.
            adapter = new PayedQueryAdapter(getActivity(), costDetails);
            payListView.setAdapter(adapter);
        } else {
            adapter.setListData(costDetails);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView refreshView) {
        // A pull asks the activity to reload with false, whereas an empty initial load passes
        // true.
        super.onPullRefreshReady(refreshView);
        ((PayQueryCostActivity) getActivity()).loadCostDetails(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.destroy();
        }
    }

    //
    // getter & setter
    //

    public String getHospitalCode2() {
        return hospitalCode;
    }

    public void setHospitalCode(String hospitalCode) {
        this.hospitalCode = hospitalCode;
    }

    public void setCostDetails(List<PayCostDetailForDisplay> costDetails) {
        // The new list is kept by reference and, unlike loadPayData, no hospital filter is
        // applied.
        if (this.costDetails != null) {
            this.costDetails.clear();
        }
        this.costDetails = costDetails;
        bindAdapter();
    }

    public void stopLoading() {
        // Guarded because the refresh view exists only after the view has been set up.
        if (pullRefreshView != null) {
            pullRefreshView.stopRefresh();
        }
    }
}
