/*
 * Lists the user's current registrations inside MyRegisterActivity and holds the steps for
 * cancelling or confirming an entry. Loading follows the history list: memory cache first,
 * otherwise a reservation query answered to RegisterCallback, then hospital and patient-name
 * filtering before showReservations feeds the adapter. The adapter is built with a
 * RegisterAdapterListener on this fragment, and confirmCancel shows a dialog whose
 * CancelConfirmListener holds the reservation. cancelReservation sends the cancel request,
 * answered to RegisterResultCallback, and confirmReservation passes the entry to eventModelE's
 * confirm screens. Only result codes 777 or 999 from the detail screen reload the list.
 */
package com.prirator.mm.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.MyRegisterAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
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
 * 我的预约
 * 
 */
public class MyRegisterFragment extends BasicFragment {

    /**
     * Kept across view recreation; no code here resets it, so inflation happens once per instance.
     */
    private View rootView;

    @ViewInject(R.id.lv_my_register)
    private ListView listView;

    /**
     * Created on the first showReservations call with this fragment's listener and reused
     * afterwards.
     */
    private MyRegisterAdapter adapter;

    /** 第一次进入页面 */
    private boolean firstLoad = true;

    /** 是否被创建标志 */
    protected boolean created = false;

    public static boolean needsRefresh = false;

    /**
     * Data before name filtering; a cache hit trims it in place to hospitalCode.
     */
    public List<Reservation> reservations;

    /** 医院代码 */
    private String hospitalCode = "";

    public static MyRegisterFragment newInstance() {
        return new MyRegisterFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRetainInstance(true);
        // The hint can arrive before onCreate, so setUserVisibleHint ignores it until this is set.
        created = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_my_register, null);
            // Views must be injected before addRefreshAndNoData, which is given listView.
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
            // Taken from the intent on each onCreateView, with a fixed fallback code below.
            hospitalCode =
                    getActivity().getIntent().getStringExtra("HOSPITAL_CODE");
        } else {
            hospitalCode = "13102";
        }

        // 界面缓存flag
        setUserVisibleHint(getUserVisibleHint());
        // The hint replay just above lets the first load happen now if the page became visible
        // while rootView was still null.
        return rootView;
    }

    /**
     * 加载已挂号数据
     */
    private void loadReservations() {
        MyRegisterActivity activity = (MyRegisterActivity) getActivity();

        // 从内存缓存中读取预约数据
        ReservationReceiver receiver =
                (ReservationReceiver) getMemoryCache(ReservationReceiver.class,
                        1);

        // With no cache entry, any earlier list is kept.
        if (receiver != null) {
            reservations = receiver.getBody();
        }

        // On a cache miss or an empty cache only the query is sent; filtering and display are not
        // done on this path.
        if (reservations == null || reservations.size() == 0) {
            // 隐藏空数据提示并显示loading
            hideNoData();
            MmApplication.getInstance().checkNetAndShowLoading(getActivity());
            // 获取已挂号列表
            fetchRegisterList();
        } else {
            // 按医院对预约数据进行筛选
            if (!CommonUtils.isEmpty(hospitalCode)) {
                // Iterator removal keeps the in-place trim free of
                // ConcurrentModificationException; with hospitalCode "X", an entry from "Y" is
                // dropped.
                for (Iterator<Reservation> it = reservations.iterator(); it.hasNext();) {
                    Reservation s = it.next();
                    if (!(s.getHospitalCode().equals(hospitalCode))) {
                        it.remove();
                    }
                }
            }

            filterByName(((MyRegisterActivity) getActivity()).getTitleView().getText().toString()
                    .trim());

            Log.d("aaa", "loadData reg header ");
            pullRefreshView.b();
        }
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
                // A null view means onCreateView has not run yet; it replays the hint later.
                if (rootView != null) {
                    // The first visible call loads; later ones only reapply the title's patient
                    // filter to the held list.
                    if (firstLoad) {
                        firstLoad = false;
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

    /**
     * onResume的生命周期方法
     */
    @Override
    public void onResume() {
        // Must be set before super.onResume() for the base class to see it; this page's
        // MobclickAgent calls come from setUserVisibleHint.
        skipUmengStats = true;
        super.onResume();
    }

    /**
     * 抽象方法,子类完成相应的请求工作
     */
    @Override
    protected void onReady() {
        fetchRegisterList();
    }

    /**
     * 已挂号获取网络请求
     */
    final void fetchRegisterList() {
        Log.d("aaa", "my reg header refresh");
        // 获取已挂号列表
        RequestBuilder requestBuilder = new RequestBuilder();

        // Same query shape as the history list but with 7; the reply is parsed as
        // ReservationReceiver for a RegisterCallback on this fragment. eventModelF.getUser() must
        // be non-null.
        eventDispatcher.sendRequest(requestBuilder.buildReservationQuery(hospitalCode, eventModelF.getUser()
                .getIdNo(), "", 7, eventModelF.getUser().getSessionId(),
                ""), ReservationReceiver.class, new RegisterCallback(this));
    }

    /**
     * 界面显示已挂号列表
     */
    public void showReservations(List<Reservation> reservations) {

        // Late replies after detachment are dropped, since the adapter needs the activity.
        if (getActivity() == null) {
            return;
        }

        // The adapter below is updated even when the no-data tip is shown.
        if (reservations == null || reservations.size() == 0) {
            // 空数据时显示错误提示
            super.showErrorTips(noDataTips);
        } else {
            hideNoData();
        }

        if (adapter == null) {
            // 实例化adapter
            adapter =
                    new MyRegisterAdapter(getActivity(), observableBinder, eventModelE,
                            new RegisterAdapterListener(this));
            listView.setAdapter(adapter);
        }
        adapter.setReservationArray(reservations);
        adapter.notifyDataSetChanged();
    }

    /**
     * 确认取消时
     */
    public void confirmCancel(final Reservation reservation) {
        // 显示提示对话框
        ConfirmDialog confirmDialog =
                new ConfirmDialog(getActivity(), "您确定要取消本次预约吗？",
                        new CancelConfirmListener(this, reservation));
        // The dialog's answer is handled by CancelConfirmListener, which holds the reservation.
        confirmDialog.setButtonText("取消", "确定");
        confirmDialog.show();
    }

    /**
     * 取消预约和挂号
     * 
     * @param reservation
     * @param expertId
     * @param clinicDate
     */
    void cancelReservation(final Reservation reservation, String expertId,
            String clinicDate) {

        // 显示全页loading
        MmApplication.getInstance().checkNetAndShowLoading(getActivity());

        // Package-private so this package's listener classes can reach it. Expert id and clinic
        // date are passed in by the caller, while hospital, id number, register flow and source
        // come from the reservation.
        RequestBuilder requestBuilder = new RequestBuilder();
        // The reply is parsed into NullResult and delivered to a RegisterResultCallback holding
        // this fragment.
        eventDispatcher.sendRequest(requestBuilder.buildCancelRequest(reservation.getHospitalCode(), expertId, "", clinicDate,
                reservation.getIdNo(), reservation.getRegisterFlow(), reservation
                        .getReservationFrom(), eventModelF.getUser().getSessionId()), NullResult.class,
                new RegisterResultCallback(this));
    }

    /**
     * 预约和挂号兑现
     * 
     * @param reservation
     */
    final void confirmReservation(Reservation reservation) {
        // Rebuilds a single Schedule from the reservation, using its register flow as the schedule
        // flow and its type id as the register flag.
        Schedule s = new Schedule();

        s.setClinicDate(reservation.getClinicDate());
        s.setSeeTime(reservation.getSeeTime());
        s.setTotalFee(reservation.getTotalFee());
        s.setScheduFlow(reservation.getRegisterFlow());
        s.setRegisterFlag(reservation.getTypeId());
        // The Expert wraps that one schedule, so index 0 below selects it.
        Expert e = new Expert();
        e.setExpertName(reservation.getExpertName());
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        schedules.add(s);
        e.setSchedules(schedules);
        // 没有专家时按号源确认,否则按专家确认
        if (reservation.getExpertId().trim().isEmpty()) {
            // A blank expert id after trimming, e.g. "  ", takes the schedule path with s; any
            // other id takes the expert path with e.
            eventModelE.toScheduleConfirm(getActivity(), s, ComConstant.ConfirmType.REG, reservation.getHospitalCode(),
                    reservation.getHospitalName(), reservation.getDepartmentName(), reservation
                            .getReservationFrom(), reservation.getIdNo(), reservation.getName(),
                    reservation.getPhone(), reservation.getCardNo(), reservation.getCardNoType(),
                    "0");
        } else {
            eventModelE.toExpertConfirm(getActivity(), e, 0, ComConstant.ConfirmType.REG, reservation.getHospitalCode(),
                    reservation.getHospitalName(), reservation.getDepartmentName(), reservation
                            .getReservationFrom(), reservation.getIdNo(), reservation.getName(),
                    reservation.getPhone(), reservation.getCardNo(), reservation.getCardNoType(),
                    "0");
        }
    }

    /**
     * 下拉刷新回调
     * 
     * @param view
     */
    @Override
    protected void onPullRefreshReady(AbPullToRefreshView view) {
        // Pull-to-refresh always goes to the network, not the memory cache.
        super.onPullRefreshReady(view);
        // 已挂号获取网络请求
        fetchRegisterList();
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
        // Only these two result codes reload; any other result leaves the list unchanged.
        if (resultCode == 777 || resultCode == 999) {
            loadReservations();
        }
    }

    /**
     * 列表条目点击
     * 
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @OnItemClick(R.id.lv_my_register)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent =
                new Intent(getActivity(), ReservationOrDiagnoseDetailNewActivity.class);
        // The position refers to the adapter's filtered array, matching the row shown.
        intent.putExtra(
                "reservation_diagnose_detail",
                (Reservation) adapter.getReservationArray().get(position));
        // false marks a current registration; request code 106 below routes the detail screen's
        // result back to this fragment's onActivityResult.
        intent.putExtra("FLAG_MY_REGISTER_HISTORY", false);
        startActivityForResult(intent, 106);
    }

    /**
     * 根据就诊人姓名进行过滤
     * 
     * @param name
     */
    public void filterByName(String name) {

        //若获取不到数据，则显示加载失败的状态图
        if (reservations == null) {
            // Null data shows the no-data tip through showReservations.
            showReservations(null);
            return;
        }

        // The name comparison ignores case; no match gives an empty list and the no-data tip.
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
