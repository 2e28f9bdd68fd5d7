/*
 * Lists the doctors of one department and lets the user pick a clinic date from a calendar.
 * requestData fetches the department's doctors, schedules and clinic dates in the background and
 * puts a general-clinic entry ahead of the experts. It hands that list to a DepartmentDoctorView
 * and fills the shared CliNic.generalDate and the selectable dates that the calendar uses later.
 * The title calendar button opens the calendar set up by initCalendarView. A picked date goes
 * through onDateSelected into CliNic.choiceDate and a loadData(true) reload, and the delete button
 * reverses that. A pull-down refresh repeats the request, and a Handler ends the refresh
 * animation.
 */
package com.prirator.jshtcm.app.reservation.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.dev.app.App;
import com.prirator.dev.app.Async;
import com.prirator.jshtcm.Api;
import com.prirator.jshtcm.JshtcmApp;
import com.prirator.jshtcm.R;
import com.prirator.jshtcm.app.AsyncHandler;
import com.prirator.jshtcm.app.BaseActivity;
import com.prirator.jshtcm.app.reservation.bean.Room;
import com.prirator.jshtcm.app.reservation.view.CliNic;
import com.prirator.jshtcm.app.reservation.view.DepartmentDoctorView;
import com.prirator.jshtcm.app.shared.bean.ClinicDateDetail;
import com.prirator.jshtcm.app.shared.bean.DepartmentResult;
import com.prirator.jshtcm.app.shared.bean.DoctorDetail;
import com.prirator.jshtcm.app.shared.bean.Response;
import com.prirator.jshtcm.util.Util;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshBase;
import com.prirator.thridparty.com.pulltorefresh.PullToRefreshScrollView;
import com.prirator.thridparty.com.squareup.timessquare.CalendarPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import rx.util.functions.Func0;

/**
 * this Activity is for choice doctor ,and choice clinic date, this activity must
 * have the date about the interval of this department has Schedule
 * 
 */
@SuppressLint("SimpleDateFormat")
public class DoctorListActivity extends BaseActivity implements View.OnClickListener,
        CalendarPickerView.OnDateSelectedListener {
    /**
     * Request timeout, in seconds, passed to Async.start together with TimeUnit.SECONDS.
     */
    private static final int timeout = 30;
    private LinearLayout ll_parentView;
    /**
     * The yyyy-MM-dd date that the calendar preselects; it stays null until the calendar is first
     * opened or a date is picked.
     */
    private String selectedDatStr;
    private PullToRefreshScrollView refresh_view;
    private DepartmentDoctorView doctorView;
    /**
     * Parses the clinic dates from the response and formats the date picked in the calendar.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    private Intent intent;
    /**
     * Clinic dates from the last successful response; the date of its first entry is the default
     * calendar selection.
     */
    private ArrayList<ClinicDateDetail> clinicList;
    private ArrayList<DoctorDetail> doctorList;
    private Button bt_choice_delete;
    private LinearLayout ll_select;
    private TextView tv_choice_date;
    private CalendarPickerView calendar;
    private LinearLayout ll_calendar_parentView;
    /**
     * Parsed forms of clinicList's dates, handed to the calendar's setSelectedCellsCondition.
     */
    private ArrayList<Date> selectAbleDate;
    private RelativeLayout rl_progress_parent;
    private Room childDepart = null;

    /**
     * Pulling down reloads everything through requestData, and pulling up does nothing; the mode
     * set in initRefreshVIew only allows pulling from the start.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> scrollRefresh = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            requestData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        }
    };

    /**
     * Receives pull events but takes no action for any direction.
     */
    private PullToRefreshBase.OnPullEventListener<ScrollView> scrollPullEvent = new PullToRefreshBase.OnPullEventListener<ScrollView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ScrollView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            switch (direction) {
            case PULL_FROM_START:
                break;
            case PULL_FROM_END:
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctorlist);
        doctorList = new ArrayList<DoctorDetail>();
        intent = getIntent();
        // The department Room is required, because initTitleView and requestData read its name and
        // code with no null check.
        childDepart = (Room)intent.getSerializableExtra("child");
        findCommonTitleView();
        // initTitleView disables the calendar button before initView starts the first request, and
        // the completion of that request decides whether to enable it again.
        initTitleView();
        initView();
    }

    /**
     * Rebuilds selectAbleDate in place, keeping the same list object, and leaves it empty when
     * there is no clinic list. A date that fails to parse ends the loop, so the dates before it
     * are kept and the ones after it are dropped.
     */
    private void getSelectAbleDate() {
        if (selectAbleDate == null) {
            selectAbleDate = new ArrayList<Date>();
        } else {
            selectAbleDate.clear();
        }
        if (clinicList != null) {
            try {
                for (int i = 0; i < clinicList.size(); i++) {
                    String clinic = clinicList.get(i).getClinicDate();
                    selectAbleDate.add(format.parse(clinic));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        ll_parentView = (LinearLayout) findViewById(R.id.ll_parent);
        ll_select = (LinearLayout) findViewById(R.id.ll_select);
        tv_choice_date = (TextView) findViewById(R.id.tv_choice_date);
        bt_choice_delete = (Button) findViewById(R.id.bt_choice_delete);
        ll_calendar_parentView = (LinearLayout) findViewById(R.id.ll_calendar_parent);
        rl_progress_parent = (RelativeLayout) findViewById(R.id.rl_progress_parent);
        // The progress panel stays visible until the first response or error hides it.
        rl_progress_parent.setVisibility(View.VISIBLE);
        refresh_view = (PullToRefreshScrollView) findViewById(R.id.refresh_view);
        bt_choice_delete.setOnClickListener(this);
        calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendar.setOnDateSelectedListener(this);
        initRefreshVIew();
        requestData();
    }

    private void requestData() {
        Async.start(new Func0<Response<DepartmentResult>>() {
            @Override
            public Response<DepartmentResult> call() {
                Api api = App.current().require(Api.class);
                return api.get(Api.DepartmentApi.class).getDoctorList("13102", childDepart.getCode(), JshtcmApp.Version);
            }
        }, timeout, TimeUnit.SECONDS).subscribe(new AsyncHandler<Response<DepartmentResult>>(){

            @Override
            public void onNext(Response<DepartmentResult> result) {
                // A response code of 1 is the only one treated as success; any other code takes
                // the failure branch below.
                if(result.getRspCode() == 1){
                	
                	// Both lists are cleared so that a pull-down refresh replaces the earlier
                	// results instead of adding to them.
                	if(doctorList != null)
                		doctorList.clear();
                	if(clinicList != null)
                		clinicList.clear();
                    rl_progress_parent.setVisibility(View.GONE);
                    ll_parentView.setVisibility(View.VISIBLE);
                    // A built first entry stands for the department's general clinic. It has an
                    // empty id, text and image, ordinaryFlag "1" and the department-level
                    // schedules, and the experts from expertBody follow it.
                    DoctorDetail d = new DoctorDetail();
                    d.setExpertId("");
                    d.setExpertDesc("");
                    d.setExpertName("普通门诊");
                    d.setExpertTitle("");
                    d.setImgUrl("");
                    d.setOrdinaryFlag("1");
                    d.setSchedules(result.getRspData().getSchedules());
                    doctorList.add(d);
                    doctorList.addAll(result.getRspData().getExpertBody());
                    clinicList = result.getRspData().getTimeBody();
                    
                    // CliNic.generalDate is static shared state that initCalendarView parses as
                    // the first day of the calendar range; it keeps its old value when the new
                    // list is empty.
                    if (clinicList != null && !clinicList.isEmpty())
                        CliNic.generalDate = clinicList.get(0).getClinicDate();
                    // The doctor view is built and attached only once; later refreshes just swap
                    // in the list and reload it in its current choiceMode.
                    if (doctorView == null){
                        doctorView = new DepartmentDoctorView(doctorList, DoctorListActivity.this, childDepart);
                        ll_parentView.addView(doctorView.getView());
                    } else {
                        doctorView.setDoctorList(doctorList);
                    }
                    doctorView.loadData(doctorView.choiceMode);
                    // This has to come after clinicList is reassigned so that the selectable dates
                    // come from the new response.
                    getSelectAbleDate();
                    // On success the refresh indicator ends 10 seconds later rather than at once.
                    // The TimerTask runs off the main thread, so it posts to the Handler, which
                    // runs refreshComplete on the thread that created it, and then the task
                    // cancels its own timer.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            handler.sendEmptyMessage(1);
                            timer.cancel();
                        }
                    }, 10000);
                }else{
                    // On a failure code the content and the progress panel are both hidden, the
                    // calendar is disabled, the refresh ends at once and the server's message is
                    // shown.
                    rl_progress_parent.setVisibility(View.GONE);
                    ll_parentView.setVisibility(View.GONE);
                    btnTitleButton3.setClickable(false);
                    handler.sendEmptyMessage(1);
                    Toast.makeText(DoctorListActivity.this, result.getRspMsg(), Toast.LENGTH_LONG).show();
                }
                
            }

            @Override
            public void onError(Throwable error) {
                // A network error is handled like a failure code, except that a fixed
                // network-error message is shown instead of the server's.
                super.onError(error);
                rl_progress_parent.setVisibility(View.GONE);
                ll_parentView.setVisibility(View.GONE);
                btnTitleButton3.setClickable(false);
                handler.sendEmptyMessage(1);
                Toast.makeText(DoctorListActivity.this, getString(R.string.network_error3), Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The calendar button is enabled only when the response succeeded and left a
                // clinic list whose first entry has a date.
                if(ll_parentView.getVisibility() == View.VISIBLE && clinicList != null
                        && !clinicList.isEmpty() && clinicList.get(0).getClinicDate() != null)
                    btnTitleButton3.setClickable(true);
                else
                    btnTitleButton3.setClickable(false);
            }
        });
    }

    private void initRefreshVIew() {
        refresh_view.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：");
        refresh_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);// 可以下拉刷新
        refresh_view.setOnRefreshListener(scrollRefresh);
        refresh_view.setOnPullEventListener(scrollPullEvent);
    }

    private void initTitleView() {
        btnTitleButton1.setVisibility(View.GONE);
        btnTitleBack.setBackgroundResource(R.drawable.select_title_bg);
        btnTitleButton2.setBackgroundResource(R.drawable.select_introduce_department);
        btnTitleButton3.setBackgroundResource(R.drawable.select_calendar);
        // This stays disabled until onCompleted finds a clinic date that the calendar can open on.
        btnTitleButton3.setClickable(false);
        tvTitle.setText(childDepart.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.bt_choice_delete:
            // 重新选择
            doctorView.loadData(false);
            ll_select.setVisibility(View.GONE);
            calendar.clearHighlight();
            selectedDatStr = clinicList.get(0).getClinicDate().toString();
            break;

        case R.id.btn_title_back:
            // 返回
            finish();
            break;
        case R.id.btn_title_button3:
            if (calendar != null) {
                // 8 is View.GONE, so this branch opens a hidden calendar and the else branch
                // closes an open one. The button is clickable only after onCompleted has found a
                // first clinic date, which the default selection below reads.
                if (8 == ll_calendar_parentView.getVisibility()) {
                    ll_calendar_parentView.setVisibility(View.VISIBLE);
                    if (selectedDatStr == null)
                        selectedDatStr = clinicList.get(0).getClinicDate().toString();
                    initCalendarView();
                    calendar.setVisibility(View.VISIBLE);
                } else {
                    ll_calendar_parentView.setVisibility(View.GONE);
                    calendar.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.btn_title_button2:
            // Opens the department introduction, passing the same Room under the "child" extra
            // that DepartmentIntroActivity reads.
            Intent intent = new Intent(DoctorListActivity.this, DepartmentIntroActivity.class);
            intent.putExtra("child",childDepart);
            startActivity(intent);
            break;
        }
    }

    /**
     * Sets the calendar to span from CliNic.generalDate to 15 days later; for example, a first
     * clinic date on the 1st gives a range from the 1st to the 16th. Each date is parsed into a
     * fresh Calendar, so a parse failure leaves that Calendar at the current time. The selectable
     * dates are applied before init, and selectedDatStr is preselected in single-selection mode.
     */
    private void initCalendarView() {
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        Calendar d = Calendar.getInstance();
        try {
            d.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(CliNic.generalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        d.add(Calendar.MONTH, 0);
        d.add(Calendar.DATE, 0);
        Calendar dd = Calendar.getInstance();
        try {
            dd.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(CliNic.generalDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dd.add(Calendar.MONTH, 0);
        dd.add(Calendar.DATE, 15);
        Log.d("my", "start.getTime():" + d.getTime() + ";end.getTime()：" + dd.getTime());
        if (selectAbleDate != null) {
            calendar.setSelectedCellsCondition(selectAbleDate);
        }
        Calendar ddd = Calendar.getInstance();
        try {
            ddd.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(selectedDatStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ddd.add(Calendar.MONTH, 0);
        ddd.add(Calendar.DATE, 0);
        calendar.init(d.getTime(), dd.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(ddd.getTime());
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onDateSelected(Date date) {
        // The picked date is stored as yyyy-MM-dd in the static CliNic.choiceDate and also becomes
        // the date preselected when the calendar opens again.
        CliNic.choiceDate = format.format(date);
        if (CliNic.choiceDate != null) {
            selectedDatStr = CliNic.choiceDate;
        }
        // Reloads the doctor view with true, closes the calendar and shows the bar holding the
        // picked date and its delete button.
        doctorView.loadData(true);
        ll_calendar_parentView.setVisibility(View.GONE);
        calendar.setVisibility(View.GONE);
        ll_select.setVisibility(View.VISIBLE);
        // The display pattern gives the weekday, then month and day, then year, with Chinese
        // markers for month, day and year. The app's today label is put in front when Util.getDate
        // returns that label for this date.
        SimpleDateFormat dataFormat = new SimpleDateFormat("EEE,MM月dd日,yyyy年");
        if (getString(R.string.reservation_today).equals(Util.getDate(CliNic.choiceDate, this))) {
            tv_choice_date.setText(new StringBuilder(String.valueOf(getString(R.string.reservation_today))).append(" ").append(dataFormat.format(date)).toString());
        } else {
            tv_choice_date.setText(dataFormat.format(date));
        }
    }

    @Override
    public void onDateUnselected(Date date) {
    }

    /**
     * Ends the pull-refresh animation and stamps the label with the current time from
     * Util.getDateToSecond; in this class it is called only from the Handler below.
     */
    protected void refreshComplete() {
        if (refresh_view != null)
            refresh_view.onRefreshComplete();
        refresh_view.getLoadingLayoutProxy().setLastUpdatedLabel("上次更新时间：" + Util.getDateToSecond());
    }

    public ArrayList<DoctorDetail> getDoctorList() {
        return doctorList;
    }

    public void setDoctorList(ArrayList<DoctorDetail> doctorList) {
        this.doctorList = doctorList;
    }

    /**
     * Every message ends the refresh, whatever its what value, and the senders here use 1. The
     * Handler is created with the activity, so messages posted from the timer thread are handled
     * on the activity's thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshComplete();
        }
    };

}
