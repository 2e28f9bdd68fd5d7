/*
 * Lists the signed-in user's past registrations in a pull-to-refresh list inside
 * MyRegisterActivity, which every cast here assumes is the host. Reservations come from the memory
 * cache when it holds any; otherwise a reservation query is sent and its reply goes to
 * HistoryCallback. onReady and pull-to-refresh go straight to the query. Cached data is narrowed
 * to hospitalCode, then filterByName keeps the patient named in the activity title, and
 * showReservations hands the result to the lazily built adapter. setUserVisibleHint drives
 * loading: the first visible call with a view loads, and later ones only re-filter.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.MyHistoryRegisterAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.DoctorScheduleDialog;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.MyRegisterActivity;
import com.prirator.mm.module.activity.ReservationOrDiagnoseDetailNewActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的历史挂号
 * 
 */
public class MyHistoryRegisterFragment extends BasicFragment {

    /**
     * Cached across view recreation; onCreateView inflates only while it is null, and no code here
     * clears it.
     */
    private View rootView;

    @ViewInject(R.id.lv_my_history_register)
    private ListView listView;

    DoctorScheduleDialog dialog;

    /**
     * Built on the first showReservations call and reused, with its array replaced on each later
     * call.
     */
    private MyHistoryRegisterAdapter adapter;

    /** 第一次进入页面 */
    private boolean firstLoad = true;

    /** 是否被创建标志 */
    protected boolean created = false;

    /**
     * The list shown before name filtering; a cache hit trims it in place to hospitalCode, so
     * entries from other hospitals are gone from it afterwards.
     */
    public List<Reservation> reservations;

    /** 医院代码 */
    private String hospitalCode = "";

    public static MyHistoryRegisterFragment newInstance() {
        return new MyHistoryRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        // setUserVisibleHint can run before onCreate; until this flag is set it ignores the hint.
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_history_register, null);
            // Injection has to precede addRefreshAndNoData, which receives the injected listView.
            ViewUtils.inject(this, rootView);
            // 设置空数据提示类型
            super.initErrorTip(ErrorTips.Type.REG_INFO_NULL);
            // 添加下拉刷新
            super.addRefreshAndNoData(listView, rootView);
        }
        // 缓存的rootView需要判断它是否已经被加过parent , 如果被加过父亲的话则需要从当前parent中删除该view
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        // 获取医院代码
        if (getActivity().getIntent().hasExtra("HOSPITAL_CODE")) {
            // Read on every onCreateView from the "HOSPITAL_CODE" extra, with a fixed fallback
            // code when the intent has none.
            hospitalCode =
                    getActivity().getIntent().getStringExtra(
                            "HOSPITAL_CODE");
        } else {
            hospitalCode = "13102";
        }

        // 界面缓存flag
        setUserVisibleHint(getUserVisibleHint());
        // The hint replay just above matters because a hint delivered while rootView was still
        // null loaded nothing; now that the view exists, the first visible call can load.
        return rootView;
    }


    /*
     * 获取缓存内预约数据
     */
    private void loadReservations() {
        MyRegisterActivity activity = (MyRegisterActivity) getActivity();

        // 从内存缓存中读取预约数据
        ReservationReceiver receiver =
                (ReservationReceiver) getMemoryCache(ReservationReceiver.class,
                        2);

        // A missing cache entry leaves reservations as it was, so a list from an earlier load is
        // reused.
        if (receiver != null) {
            reservations = receiver.getBody();
        }

        // Empty or absent data only sends the query; on this path nothing is filtered or shown
        // here.
        if (reservations == null || reservations.size() == 0) {
            // 隐藏空数据提示并显示loading
            hideNoData();
            MmApplication.getInstance().checkNetAndShowLoading(getActivity());
            // 获取历史挂号列表
            fetchHistoryList();
        } else {
            // 按医院对预约数据进行筛选
            if (!CommonUtils.isEmpty(hospitalCode)) {
                // Removing through the iterator avoids ConcurrentModificationException. Example:
                // with hospitalCode "X" and entries from "X" and "Y", only the "X" entry remains.
                for (Iterator<Reservation> it = reservations.iterator(); it.hasNext();) {
                    Reservation s = it.next();
                    if (!(s.getHospitalCode().equals(hospitalCode))) {
                        it.remove();
                    }
                }
            }

            // The trimmed title text is the patient selection, so the display follows whatever the
            // activity title currently reads.
            filterByName(((MyRegisterActivity) getActivity()).getTitleView().getText().toString()
                    .trim());

            Log.d("aaa", "loadData His header ");
            pullRefreshView.b();
        }
    }

    /**
     * 历史挂号获取网络请求
     */
    private void fetchHistoryList() {
        Log.d("aaa", "my His header refresh");
        RequestBuilder requestBuilder = new RequestBuilder();

        // Queries with hospitalCode, the user's id number and session id and the value 6; the
        // reply is parsed as ReservationReceiver and handed to a HistoryCallback holding this
        // fragment. eventModelF.getUser() is read twice without a null check, and no loading
        // indicator is shown here, unlike the cache-miss path.
        eventDispatcher.sendRequest(requestBuilder.buildReservationQuery(hospitalCode, eventModelF.getUser()
                .getIdNo(), "", 6, eventModelF.getUser().getSessionId(),
                ""), ReservationReceiver.class, new HistoryCallback(this));
    }

    /**
     * 抽象方法,子类完成相应的请求工作
     */
    @Override
    protected void onReady() {
        fetchHistoryList();
    }

    /**
     * 界面显示历史挂号列表
     */
    public void showReservations(List<Reservation> reservations) {

        // Replies can arrive after the fragment has left its activity; without a context the
        // adapter cannot be built, so nothing is updated.
        if (getActivity() == null) {
            return;
        }

        // The no-data decision does not stop the adapter update below, which also receives an
        // empty or null list.
        if (reservations == null || reservations.size() == 0) {
            // 空数据时显示错误提示
            super.showErrorTips(noDataTips);
        } else {
            hideNoData();
        }

        if (adapter == null) {
            adapter = new MyHistoryRegisterAdapter(getActivity(), observableBinder, null);

            // 设置预约列表的adapter监听器
            adapter.setOnReservationOrRegClickListener(new ReservationAdapterCallback(this));

            // 设置预约列表的adapter
            listView.setAdapter(adapter);
        }

        adapter.setReservationArray(reservations);
        adapter.notifyDataSetChanged();
    }

    /**
     * onResume的生命周期方法
     */
    @Override
    public void onResume() {
        // Set before super.onResume() so the base class sees it during that call; this page's
        // MobclickAgent calls are made from setUserVisibleHint instead.
        skipUmengStats = true;
        super.onResume();
    }

    /**
     * fragment的选中状态回调
     * 
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (created) {
            if (isVisibleToUser) {
                Log.i("aaa", "on**Resume:" + getClass().getSimpleName());
                MobclickAgent.a(getClass().getSimpleName());
                // With no view yet there is nothing to fill; onCreateView replays the hint once
                // rootView exists.
                if (rootView != null) {
                    // Only the first visible call reads the cache or network; later returns to
                    // this page just reapply the title's patient filter to the data already held.
                    if (firstLoad) {
                        firstLoad = false;
                        // 加载历史挂号
                        loadReservations();
                    } else {
                        filterByName(((MyRegisterActivity) getActivity()).getTitleView().getText()
                                .toString().trim());
                    }
                }
            } else {
                Log.i("aaa", "on**Pause:" + getClass().getSimpleName());
                MobclickAgent.b(getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 下拉刷新回调
     * 
     * @param view
     */
    @Override
    protected void onPullRefreshReady(AbPullToRefreshView view) {
        // Queries the server directly, skipping the memory cache that loadReservations would
        // consult.
        super.onPullRefreshReady(view);
        // 获取预约挂号历史列表
        fetchHistoryList();
    }

    /**
     * fragment的回调函数
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code.
        loadReservations();
    }

    /**
     * 列表条目点击
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.lv_my_history_register)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent =
                new Intent(getActivity(), ReservationOrDiagnoseDetailNewActivity.class);
        // The position indexes the adapter's current array, which is the filtered list, so it
        // matches the tapped row; the cast requires Reservation to be Parcelable.
        intent.putExtra(
                "reservation_diagnose_detail",
                (Parcelable) adapter.getReservationArray().get(position));
        // true marks the detail as opened from history; the detail is started without a result
        // request.
        intent.putExtra("FLAG_MY_REGISTER_HISTORY", true);
        startActivity(intent);

        MobclickAgent.c(getActivity(), "minereg_gotodigdetail_um_eid");
    }

    /**
     * 获取该预约对应的排班信息
     * 
     */
    private void loadSchedule(final Reservation reservation) {
        MmApplication.getInstance().checkNetAndShowLoading(getActivity());
        RequestBuilder requestBuilder = new RequestBuilder();

        eventDispatcher.sendRequest(requestBuilder.buildScheduleRequest(reservation.getHospitalCode(), reservation
                .getDepartmentId(), reservation.getExpertId(), "123", eventModelF.getUser()
                .getSessionId(), eventModelF.getUser().getIdNo()), DepsScheduleInfo.class,
                new BookAgainCallback(this, reservation));
    }

    /**
     * 根据就诊人姓名进行过滤
     * 
     * @param name
     */
    public void filterByName(String name) {

        //若获取不到数据，则显示加载失败的状态图
        if (reservations == null) {
            // Null data shows the no-data tip through showReservations instead of an empty
            // filtered list.
            showReservations(null);
            return;
        }

        // Both checks ignore case; a name matching no entry yields an empty list and the no-data
        // tip.
        if (name.equalsIgnoreCase("全部就诊人")) {
            // 如果没有指定就诊人则显示全部预约列表
            showReservations(reservations);
        } else {
            // 按就诊人筛选
            List<Reservation> temp = new ArrayList<Reservation>();
            for (Reservation reservation : reservations) {
                if (name.equalsIgnoreCase(reservation.getName())) {
                    temp.add(reservation);
                }
            }
            showReservations(temp);
        }
    }

}
