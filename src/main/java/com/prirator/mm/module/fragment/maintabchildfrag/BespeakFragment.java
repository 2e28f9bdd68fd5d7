/*
 * Shows the signed-in user's appointment reservations in a pull-to-refresh list limited to one
 * hospital code, with actions to open, cancel or repeat a reservation. Loading starts the first
 * time the page becomes visible: loadReservations takes the list from the memory cache when
 * present and filters it by hospitalCode; otherwise it sends a reservation query whose result goes
 * to ReservationListCallback. showReservations binds the list it is given to a lazily created
 * BespeakAdapter and toggles the no-data tip. Static lastSessionId records the session the list
 * was last loaded for, and onResume compares it with the current session to react to a change.
 */
package com.prirator.mm.module.fragment.maintabchildfrag;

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
import com.prirator.mm.common.adapter.BespeakAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.ConfirmDialog;
import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.receiver.ReservationReceiver;
import com.prirator.mm.module.BasicFragment;
import com.prirator.mm.module.activity.ReservationOrDiagnoseDetailNewActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BespeakFragment extends BasicFragment {
    public static boolean isRefreshing = false;
    /**
     * Static, so shared by every instance. It starts empty, so a non-empty current session counts
     * as changed until loadReservations or onResume records it.
     */
    public static String lastSessionId = "";
    /**
     * Key used together with ReservationReceiver.class to look up the cached list in the memory
     * cache.
     */
    static final int RECEIVER_REQUEST_CODE = 5341;
    private View rootView;
    @ViewInject(R.id.lv_my_register) private ListView listView;
    BespeakAdapter adapter;

    public List<Reservation> reservations = new ArrayList<Reservation>();
    /**
     * True until the first visible display, which loads the list; later displays only rebind the
     * list already in memory.
     */
    private boolean firstLoad = true;
    /**
     * Set in onCreate so setUserVisibleHint ignores calls that arrive before creation.
     */
    protected boolean created = false;
    /**
     * Default hospital filter and query parameter, replaced by the HOSPITAL_CODE intent extra when
     * that extra is present.
     */
    private String hospitalCode = "13102";
    /**
     * newInstance constructor for creating fragment
     */
    public static BespeakFragment newInstance() {
        return new BespeakFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        created = true;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_bespeak, null);
            ViewUtils.inject(this, rootView);
            // The error tip and the refresh and no-data views are set up once, together with the
            // inflation.
            super.initErrorTip(ErrorTips.Type.REG_INFO_NULL);
            super.addRefreshAndNoData(listView, rootView);
        }

        // A view can have only one parent, so the reused view is detached from its previous
        // container before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Read on every onCreateView, so the filter follows the hosting activity's current intent.
        if(getActivity().getIntent().hasExtra("HOSPITAL_CODE")) {
        hospitalCode = getActivity().getIntent().getStringExtra("HOSPITAL_CODE");
        }
        // Re-runs the visibility logic now that rootView exists; a visible hint delivered earlier,
        // while rootView was still null, loaded nothing and left firstLoad true.
        setUserVisibleHint(getUserVisibleHint());
        return rootView;
    }

    private void loadReservations() {
        // On a cache hit its body replaces the list. On a miss, the pull view's c() is called and
        // the list is emptied, which sends control to the request branch below.
        Object data = getMemoryCache(ReservationReceiver.class, RECEIVER_REQUEST_CODE);
        if (data != null) {
            reservations = ((ReservationReceiver) data).getBody();
        } else {
            pullRefreshView.c();
            reservations.clear();

        }
        if (reservations != null && reservations.size() != 0) {
            // Removes in place every reservation whose hospital code differs from hospitalCode;
            // with the default 13102, entries for other hospitals drop out. An empty code keeps
            // everything.
            if(!CommonUtils.isEmpty(hospitalCode)) {
            for(Iterator<Reservation> ite = reservations.iterator(); ite.hasNext(); ) {
                    Reservation r = ite.next();
                    if(!r.getHospitalCode().equals(hospitalCode)) {
                        ite.remove();
                    }
                }
            }
            pullRefreshView.b();
        } else {
            super.hideNoData();
            // With an empty or missing list, the no-data tip is hidden while a fresh query is
            // sent.
            MmApplication.getInstance().checkNetAndShowLoading(getActivity());
            requestReservationList();
        }
        // Records the session the list now belongs to, so onResume does not treat it as changed.
        lastSessionId = eventModelF.getUser().getSessionId();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before onCreate, visibility changes are ignored entirely, including the analytics calls.
        if (created) {
            if (isVisibleToUser) {
                Log.i("aaa", "on**Resume:" + this.getClass().getSimpleName());
                // Page timing is reported on visibility changes here, which is why onResume sets
                // skipUmengStats before calling super.
                MobclickAgent.onPageStart(this.getClass().getSimpleName());
                if (rootView != null) {
                    if (firstLoad) {
                        firstLoad = false;
                        loadReservations();
                    }else{
                        // Later displays rebind the current list without a new request.
                        showReservations(reservations);
                    }
                }
            } else {
                Log.i("aaa", "on**Pause:" + this.getClass().getSimpleName());
                MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            }
        } 
    }

    @Override
    public void onResume() {
        // Set before super.onResume so the base class sees the value during that call.
        skipUmengStats = true;
        super.onResume();

        String sessionId = eventModelF.getUser().getSessionId();
        // Example: lastSessionId "" and current session "s1" differ, so lastSessionId becomes "s1"
        // and b() is called on the pull view.
        if (!sessionId.equals(lastSessionId)) {
            lastSessionId = sessionId;
            pullRefreshView.b();
        }
    }

    @Override
    protected void onReady() {
        // Base-class hook that sends the query directly, skipping the cache check that
        // loadReservations makes.
        requestReservationList();
    }

    /**
     * 请求用户预约列表
     */
    @SuppressWarnings("unchecked")
    final void requestReservationList() {
        if (adapter != null) {
            // Marks the adapter busy; onItemClick ignores taps while it reports loading.
            adapter.setLoading(true);
        }
        // The query uses the hospital code, the user's ID number and the session id; the other
        // parameters are empty or 0.
        eventDispatcher.sendRequest(new RequestBuilder().buildReservationQuery(hospitalCode, eventModelF.getUser().getIdNo(), "", 0, eventModelF.getUser()
                .getSessionId(), ""), ReservationReceiver.class, new ReservationListCallback(this));
    }

    /**
     * 显示预约列表
     * 
     * @param reservations
     */
    public void showReservations(List<Reservation> reservations) {
        // Callbacks can arrive after the fragment is detached; with no activity, nothing is
        // updated.
        if (getActivity() != null) {
            // A null or empty list shows noDataTips but is still passed to the adapter below.
            if (reservations == null || reservations.size() == 0) {
                super.showErrorTips(noDataTips);
            } else {
                super.hideNoData();
            }
        
            // The adapter is built once and reused; later calls only swap its data.
            if (adapter == null) {
                adapter = new BespeakAdapter(getActivity(), observableBinder, eventModelE,
                        new ReservationAdapterCallback(this));
                listView.setAdapter(adapter);
            }
            adapter.setReservationArray(reservations);
            adapter.notifyDataSetChanged();
        }
       
    }

    /**
     * 确认是否取消预约
     * 
     * @param reservation
     */
    public void confirmCancel(Reservation reservation) {
        // The listener carries the reservation, so the one shown in the dialog is the one acted
        // on; button labels are set after construction.
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "您确定要取消本次预约吗？", new CancelConfirmListener(this, reservation));
        dialog.setButtonText("取消", "确定");
        dialog.show();

    }

    /**
     * 取消预约
     * 
     * @param reservation
     */
    void cancelReservation(Reservation reservation, String password, String password2) {
        MmApplication.getInstance().checkNetAndShowLoading(getActivity());
        // Hospital, ID, register flow and source come from the reservation and the session from
        // the current user. The two passwords fill the second and fourth parameters, with an empty
        // third.
        eventDispatcher.sendRequest(new RequestBuilder().buildCancelRequest(reservation.getHospitalCode(), password, "", password2, reservation.getIdNo(), reservation.getRegisterFlow(),
                reservation.getReservationFrom(), eventModelF.getUser().getSessionId()), NullResult.class, new CancelReservationCallback(this));
    }

    /**
     * 再次预约
     * 
     * @param reservation
     */
    final void repeatReservation(Reservation reservation) {
        // Rebuilds a one-slot schedule from the old reservation, using its register flow as the
        // schedule flow.
        Schedule schedule = new Schedule();
        schedule.setClinicDate(reservation.getClinicDate());
        schedule.setSeeTime(reservation.getSeeTime());
        schedule.setTotalFee(reservation.getTotalFee());
        schedule.setScheduFlow(reservation.getRegisterFlow());
        // 用于挂号或者预约时的判断
        schedule.setRegisterFlag(reservation.getTypeId());
        
        // Wraps that single schedule in an Expert so the expert confirmation can select it at
        // index 0.
        Expert expert = new Expert();
        expert.setExpertName(reservation.getExpertName());
        ArrayList<Schedule> schedules = new ArrayList<Schedule>();
        schedules.add(schedule);
        expert.setSchedules(schedules);
        // An empty expert id routes to the schedule confirmation, otherwise to the expert
        // confirmation with schedule index 0. Both use the REG confirm type and pass "0" as the
        // last argument.
        if (reservation.getExpertId().trim().isEmpty()) {
            eventModelE.toScheduleConfirm(getActivity(), schedule, ComConstant.ConfirmType.REG, reservation.getHospitalCode(), reservation.getHospitalName(),
                    reservation.getDepartmentName(), reservation.getReservationFrom(), reservation.getIdNo(), reservation.getName(), reservation.getPhone(),
                    reservation.getCardNo(), reservation.getCardNoType(), "0");
        } else {
            eventModelE.toExpertConfirm(getActivity(), expert, 0, ComConstant.ConfirmType.REG, reservation.getHospitalCode(), reservation.getHospitalName(),
                    reservation.getDepartmentName(), reservation.getReservationFrom(), reservation.getIdNo(), reservation.getName(), reservation.getPhone(),
                    reservation.getCardNo(), reservation.getCardNoType(), "0");
        }
    }

    // *******************************实现父类方法******************************
    /**
     * 下拉刷新
     * 
     * @param view
     */
    @Override
    public void onPullRefreshReady(AbPullToRefreshView view) {
        super.onPullRefreshReady(view);
        // After the base class handles the pull, a fresh query is sent.
        requestReservationList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 处理子页面页面回调
        super.onActivityResult(requestCode, resultCode, data);
        // 判断返回标志位
        switch (resultCode) {
        // Only the result code is checked, so any child screen returning 777 or 999 triggers a
        // reload; the fall-through into default only breaks.
        case 777:
        case 999:
            // The reload is cache-first, so a cached list is filtered and reused rather than
            // fetched again.
            loadReservations();
        default:
            break;
        }
    }
    
    // *************************************************************************

    @SuppressWarnings("unchecked")
    @OnItemClick({ R.id.lv_my_register })
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the adapter reports loading; otherwise position indexes the
        // adapter's array directly.
        if (adapter != null && !adapter.isLoading()) {
            Intent intent = new Intent(getActivity(), ReservationOrDiagnoseDetailNewActivity.class);
            Object dataItem = adapter.getReservationArray().get(position);
            intent.putExtra("reservation_diagnose_detail", (Reservation) dataItem);
            intent.putExtra("FLAG_MY_REGISTER_HISTORY", false);
            // Started from the fragment, so request code 106 returns to this fragment's
            // onActivityResult, where only the result code is used.
            startActivityForResult(intent, 106);
        }
    }
}
