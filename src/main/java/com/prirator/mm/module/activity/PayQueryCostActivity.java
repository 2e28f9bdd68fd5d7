/*
 * Shows the user's payments in two tabs, unpaid and paid, under a dismissible reminder banner, and
 * runs the query whose result feeds both tabs. The tabs are built only when eventModelB.checkLogin
 * returns false, or again when result 999 comes back. loadCostDetails sends one request with the
 * user's id number and session id, caches the PayCostBean and hands its unpaid and paid bodies to
 * the two fragments. reloadFragments then clears the loading state after success or error. A
 * successBackHome extra opens the paid tab and makes finish return to MainTabActivity.
 */
package com.prirator.mm.module.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.FragmentTabAdapter;
import com.prirator.mm.common.view.viewpager.NewFragmentTabPageIndicator;
import com.prirator.mm.entity.paybean.PayCostBean;
import com.prirator.mm.entity.paybean.PayCostDetailForDisplay;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.module.fragment.PayedFragment;
import com.prirator.mm.module.fragment.PaywillFragment;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_payquery)
@TargetApi(16)
public class PayQueryCostActivity extends BasicActivity {
    @ViewInject(R.id.tpi_indicator)
    private NewFragmentTabPageIndicator tabIndicator;

    @ViewInject(R.id.vp_main)
    private ViewPager viewPager;

    @ViewInject(R.id.rl_reminder)
    private RelativeLayout reminderLayout;

    @ViewInject(R.id.tv_reminder)
    private TextView reminderText;

    @ViewInject(R.id.iv_close)
    private ImageView closeButton;

    private FragmentTabAdapter pagerAdapter;
    // 未缴费Fragemnt
    PaywillFragment unpaidFragment;
    // 已缴费Fragment
    PayedFragment paidFragment;

    /**
     * Index 0 is unpaid and index 1 is paid, matching tabTitles and the two indicator title ids.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Business code passed to both fragments and to the query parameters.
     */
    private String bizCode = "13102";
    private String[] tabTitles = new String[2];
    boolean backHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        MobclickAgent.d(false);
        titleName.setText("我的缴费");
        // Also chooses the starting tab in initViewPager and the return to MainTabActivity in
        // finish.
        backHome = getIntent().getBooleanExtra("successBackHome", false);
        if (!eventModelB.checkLogin(this)) {
            setupReminder();
        }
    }

    @OnClick(R.id.tv_i_know)
    private void onIKnowClick(View v) {
        reminderLayout.setVisibility(View.GONE);
    }

    /**
     * 设置缴费提示
     */
    private void setupReminder() {
        reminderText.setText("缴费成功后请在当日18点前至自助机打印凭条（选择“手机业务”）");
        // The text is set before the pager is built, and both steps run again on result 999.
        initViewPager();
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        tabIndicator = (NewFragmentTabPageIndicator) findViewById(R.id.tpi_indicator);

        tabTitles[0] = "未缴费";
        tabTitles[1] = "已缴费";

        // Kept in fields as well as in the list, because loadCostDetails and reloadFragments
        // address each tab directly. Each call here replaces them with new instances.
        unpaidFragment = PaywillFragment.newInstance(bizCode);
        paidFragment = PayedFragment.newInstance(bizCode);

        fragments.add(unpaidFragment);
        fragments.add(paidFragment);

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabTitles, fragments);

        tabIndicator.setTabLayout(R.layout.view_item_indicator, new int[] { R.id.tv_undiagnose_reservation,
                R.id.tv_history_reservation });
        tabIndicator.setOnTabSelectedListener(new NewFragmentTabPageIndicator.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
            }

            @Override
            public void onTabUnSelected(int index) {
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // ViewPager treats this as 1, so with two tabs both fragments stay alive.
        viewPager.setOffscreenPageLimit(0);
        tabIndicator.setViewPager(viewPager);
        tabIndicator.setOnPageChangeListener(pageListener);

        // Opens on the paid tab, index 1; otherwise the pager starts at index 0.
        if (backHome) {
            viewPager.setCurrentItem(1);
        }
    }

    @OnClick(R.id.img_title_back)
    private void back(View v) {
        finish();
    }

    ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(final int position, float f, int p) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    };

    public boolean unused = false;

    /**
     * Set while a query is in flight; reloadFragments clears it on both success and error. Until
     * then, a second loadCostDetails call does nothing.
     */
    boolean payRequested = false;

    public boolean isPayRequested() {
        return payRequested;
    }

    /**
     * 加载缴费明细
     *
     * @param loading
     *            加载缴费明细前是否显示Loading
     */
    public void loadCostDetails(boolean loading) {
        if (!payRequested) {
            // 这里发送缴费查询请求
            payRequested = true;
            // 显示Loading
            if (loading) {
                MmApplication.getInstance().checkNetAndShowLoading(this);
            }
            // Parameters in order: bizCode, an empty string, the user's id number, two empty
            // strings, "1" and the session id.
            Map<String, String> props = new RequestBuilder().buildPayQueryParams(bizCode, "",
                    eventModel.getUser().getIdNo(), "", "", "1", eventModel.getUser().getSessionId());
            eventDispatcher.sendRequest(props, PayCostBean.class, new EventDispatcher.Callback() {
                @Override
                public void onComplete(Object response) {
                    PayCostBean bean = (PayCostBean) response;
                    // Stored under PayCostBean.class with key 0 before the fragments update.
                    putMemoryCache(PayCostBean.class, 0, bean);
                    unpaidFragment.setCostDetails(bean.getUnPaymentBody());
                    paidFragment.setCostDetails(bean.getPaymentBody());
                    reloadFragments();
                }

                @Override
                public void onError(String error) {
                    reloadFragments();
                }
            });
        }
    }

    /**
     * 模拟缴费数据
     *
     * @return 样例Result
     */
    private List<PayCostDetailForDisplay> sampleCostList() {
        List<PayCostDetailForDisplay> lst = new ArrayList<PayCostDetailForDisplay>();
        PayCostDetailForDisplay tmp = new PayCostDetailForDisplay();
        tmp.setHospitalName("南京某家医院");
        tmp.setPreNo("123456789");
        lst.add(tmp);
        return lst;
    }

    /**
     * 结束加载状态
     */
    final void reloadFragments() {
        // Dismissal runs even when no loading was shown, as with loadCostDetails(false).
        MmApplication.getInstance().dismissLoading();
        payRequested = false;
        // Both fragments are null until initViewPager has run.
        if (this.unpaidFragment != null) {
            this.unpaidFragment.stopLoading();
        }

        if (this.paidFragment != null) {
            this.paidFragment.stopLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 99 with any result other than 999 closes the screen. Result 999 rebuilds the
        // banner text and the tabs with new fragments.
        if (requestCode == 99 && resultCode != 999) {
            finish();
        } else if (resultCode == 999) { // 收到999后重新初始化页面
            setupReminder();
        }
    }

    private void backHomeIfNeeded() {
        if (backHome) {
            Intent intent = new Intent();
            intent.setClass(PayQueryCostActivity.this, MainTabActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public void finish() {
        // Runs before super.finish so the home screen starts while this activity still exists.
        backHomeIfNeeded();
        super.finish();
    }

}
