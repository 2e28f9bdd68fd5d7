/*
 * Shows a hospital department's doctors and their schedules, with a date strip for filtering and a
 * header row for the department's common clinic. Data arrives either already loaded in the extras
 * set by startWithSchedules, or from a schedule request sent by loadData and by pull-to-refresh.
 * updateScheduleStatus must run before refreshExpertList, because it sets scheduleHidden, which
 * decides whether the empty-state tip appears. A chosen date, and possibly a new hospital and
 * department, come back through onActivityResult, and result code 999 sends a focus request for
 * the doctor at focusPosition. The nested ScheduleLoader fetches schedules, trims today's entries,
 * and launches this activity with them.
 */
package com.prirator.mm.module.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.DocSelectAdapter;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.CalendarPickerView2;
import com.prirator.mm.common.view.dialog.DoctorScheduleDialog;
import com.prirator.mm.common.view.dialog.DoctorDetailDialog;
import com.prirator.mm.common.view.dialog.PatientPickerDialog;
import com.prirator.mm.common.view.dialog.TwoButtonDialog;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.NullResult;
import com.prirator.mm.entity.Reservation;
import com.prirator.mm.entity.depschedule.ClinicDate;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.entity.hosdata.Dep;
import com.prirator.mm.entity.hosdata.HosParam;
import com.prirator.mm.eventdispatch.event.DbEvent;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_doc_select)
public class DoctorSelectorActivity extends BasicActivity {
    /**
     * log tag
     */
    private static final String TAG3 = "DoctorSelectorActivity";

    /** 顶部温馨提示 */
    @ViewInject(R.id.tv_reminder)
    private TextView reminderText;

    /**
     * Header views are found in the inflated header layout in initHeader, not injected, so they
     * are null until initHeader has run.
     */
    private TextView listTitleText;
    private TextView speclinicText;
    /** 顶部日期展示 */
    @ViewInject(R.id.calendar_all_tv)
    private TextView allDateButton;
    @ViewInject(R.id.calendar_view)
    CalendarPickerView2 calendarView;

    DocSelectAdapter adapter;
    private String hospitalCode;
    private String hospitalName;
    String departmentId;
    String departmentName;
    private String expertId;
    DoctorScheduleDialog docScheduleDialog;
    private DbEvent eventService;
    @ViewInject(R.id.lv_speclinic)
    private ListView speclinicList;
    @ViewInject(R.id.linearLayout)
    private LinearLayout filterLayout;
    private LinearLayout commonClinicLayout;
    @ViewInject(R.id.rl_reminder)
    private RelativeLayout reminderLayout;
    /**
     * Full expert list from the extras or the last response; filteredExperts holds the
     * date-filtered and reordered subset that the adapter shows while a date is selected.
     */
    ArrayList<Expert> experts = new ArrayList<Expert>();
    private ArrayList<Expert> filteredExperts = new ArrayList<Expert>();
    ArrayList<Schedule> schedules = new ArrayList<Schedule>();
    ArrayList<Schedule> filteredSchedules = new ArrayList<Schedule>();
    ArrayList<ClinicDate> clinicDates = new ArrayList<ClinicDate>();
    /**
     * An empty string means "all dates"; any other value is compared with Schedule.getClinicDate()
     * by exact string equality.
     */
    String selectedDate = "";
    /**
     * Kept in step with selectedDate by onActivityResult, so docListItemClick reads from the same
     * list the adapter was given.
     */
    boolean dateFiltered = false;
    private boolean scheduleHidden = false;
    /** 关注动作相关 */
    String focusExpertId = "";
    /**
     * -1 means no focus action is pending; refreshExpertList uses it to choose between
     * invalidating the list and notifying a data change.
     */
    int focusPosition = -1;
    int entryType = -1;

    /**
     * Passes already-fetched lists so onCreate can render without a request. expertId is put only
     * when non-empty, so the receiving side then leaves expertId null. A type of 0 makes onCreate
     * hide the date filter row.
     */
    public static void startWithSchedules(Context context, String hospitalCode,
            String hospitalName, String departmentId, String departmentName,
            String expertId, int type, ArrayList<Expert> experts,
            ArrayList<ClinicDate> clinicDates, ArrayList<Schedule> schedules) {
        Intent i = new Intent(context, DoctorSelectorActivity.class);
        i.putExtra("HOSPITAL_CODE", hospitalCode);
        i.putExtra("HOSPITAL_NAME", hospitalName);
        i.putExtra("DEPARTMENT_ID", departmentId);
        i.putExtra("DEPARTMENT_NAME", departmentName);
        if (!TextUtils.isEmpty(expertId)) {
            i.putExtra("INTENT_EXP_ID", expertId);
        }
        i.putExtra("type", type);
        i.putParcelableArrayListExtra("Experts", experts);
        i.putParcelableArrayListExtra("ClinicDates", clinicDates);
        i.putParcelableArrayListExtra("Schedules", schedules);
        context.startActivity(i);
    }

    /**
     * Sends no lists and no type, so clinicDates stays empty in onCreate and the screen loads its
     * data over the network.
     */
    public static void start(Context context, String hospitalCode,
            String hospitalName, String departmentId, String departmentName,
            String expertId) {
        Intent i = new Intent(context, DoctorSelectorActivity.class);
        i.putExtra("HOSPITAL_CODE", hospitalCode);
        i.putExtra("HOSPITAL_NAME", hospitalName);
        i.putExtra("DEPARTMENT_ID", departmentId);
        i.putExtra("DEPARTMENT_NAME", departmentName);
        i.putExtra("INTENT_EXP_ID", expertId);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        focusPosition = -1;
        initTitleBar();
        setupCalendar();
        // Extras must be read before initHeader, which builds docScheduleDialog and loads the
        // reminder using hospitalCode and the names.
        readIntentExtras();
        initHeader();
        // Non-empty clinicDates means startWithSchedules supplied the data. The schedule status is
        // computed first so refreshExpertList sees the right scheduleHidden.
        if (clinicDates.size() > 0) {
            updateScheduleStatus();
            refreshExpertList();
            showClinicDates(clinicDates);
            // The default here is 0, unlike the -1 in readIntentExtras. This branch runs only when
            // lists were passed, and startWithSchedules always passes a type.
            if (getIntent().getIntExtra("type", 0) == 0) {
                // 仅当天号时隐藏日期筛选
                filterLayout.setVisibility(View.GONE);
            }
        } else {
            // No cached dates, so the schedules are fetched over the network instead.
            loadData();
        }
    }

    private void initTitleBar() {
        super.initTitleWithDescp();
        descpButton.setImageResource(R.drawable.department_info);
        titleName.setText(R.string.reserve_and_register);
        descpButton.setVisibility(View.VISIBLE);
        descpButton.setOnClickListener(new DescpClickListener(this));

        super.initErrorTip(ErrorTips.Type.DEFAULT_NO_DATA);
        noDataTips.setErrorTipTitle("暂无可用医生排班！");
        // Attaches pull-to-refresh to the doctor list; onPullRefreshReady then re-sends the
        // schedule request.
        super.initPullRefresh(speclinicList);
    }

    /**
     * The header holds the list title, the common-clinic row and its has-schedule label. Since it
     * is a ListView header, item positions in docListItemClick are shifted by one.
     */
    private void initHeader() {
        // ListView加入头
        View headerView = View.inflate(this, R.layout.view_item_doc_select_header, null);
        listTitleText = (TextView) headerView.findViewById(R.id.tv_speclinictitle);
        speclinicList.addHeaderView(headerView);
        // 有无号
        speclinicText = (TextView) headerView.findViewById(R.id.has_schedule);

        commonClinicLayout = (LinearLayout) headerView.findViewById(R.id.ll_comclinic);

        // One dialog instance is reused for every schedule popup. onActivityResult updates its
        // hospital info in place rather than rebuilding it.
        docScheduleDialog = new DoctorScheduleDialog(this, eventModelB, hospitalCode,
                hospitalName, departmentName);
        commonClinicLayout.setOnClickListener(new CommonClinicClickListener(this));

        loadReminder();
    }

    /**
     * Takes the hospital and department from four separate extras, or else from a Reservation
     * extra. If neither is present these fields stay null. Each list replaces its empty default
     * only when its extra is present, and entryType falls back to -1.
     */
    private void readIntentExtras() {
        if (getIntent().hasExtra("HOSPITAL_CODE")
                && getIntent().hasExtra("HOSPITAL_NAME")
                && getIntent().hasExtra("DEPARTMENT_ID")
                && getIntent().hasExtra("DEPARTMENT_NAME")) {
            hospitalCode = getIntent().getStringExtra("HOSPITAL_CODE");
            hospitalName = getIntent().getStringExtra("HOSPITAL_NAME");
            departmentId = getIntent().getStringExtra("DEPARTMENT_ID");
            departmentName = getIntent().getStringExtra("DEPARTMENT_NAME");
        } else if (getIntent().hasExtra("reservation_diagnose_detail")) {
            Reservation childRes = getIntent().getParcelableExtra(
                    "reservation_diagnose_detail");

            hospitalCode = childRes.getHospitalCode();
            hospitalName = childRes.getHospitalName();
            departmentId = childRes.getDepartmentId();
            departmentName = childRes.getDepartmentName();
        }
        if (getIntent().hasExtra("INTENT_EXP_ID")) {
            expertId = getIntent().getStringExtra("INTENT_EXP_ID");
        }
        entryType = getIntent().getIntExtra("type", -1);
        if (getIntent().hasExtra("Experts")) {
            experts = getIntent().getParcelableArrayListExtra("Experts");
        }
        if (getIntent().hasExtra("ClinicDates")) {
            clinicDates = getIntent().getParcelableArrayListExtra("ClinicDates");
        }
        if (getIntent().hasExtra("Schedules")) {
            schedules = getIntent().getParcelableArrayListExtra("Schedules");
        }
        if (!CommonUtils.isEmpty(departmentId) && CommonUtils.isEmpty(hospitalCode)) {

        }
    }

    @OnClick({R.id.iv_close, R.id.ll_think_more, 2131558591})
    private void onClick(View view) {
        switch (view.getId()) {
        case R.id.iv_close:
            reminderLayout.setVisibility(View.GONE);
            break;

        default:
            break;
        }
    }

    final void loadData() {
        MmApplication.getInstance().checkNetAndShowLoading(this);
        requestSchedule();
    }

    /**
     * Passes an empty expert id, so the request covers the whole department. The user's session id
     * and id number come from eventModel.
     */
    private void requestSchedule() {
        eventDispatcher.sendRequest(new RequestBuilder().buildScheduleRequest(hospitalCode, departmentId, "", "123",
                eventModel.getUser().getSessionId(), eventModel.getUser().getIdNo()),
                DepsScheduleInfo.class, new ScheduleCallback(this));
    }

    @OnItemClick(R.id.lv_speclinic)
    public void docListItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Position 0 is the header view. For example, position 3 maps to index 2 of whichever list
        // the adapter currently shows.
        if (position != 0) {
            int realPos = position - 1;
            Expert expert;
            if (dateFiltered) {
                expert = filteredExperts.get(realPos);
            } else {
                expert = experts.get(realPos);
            }
            new DoctorDetailDialog(this, expert, departmentName).show();
        }
    }

    /**
     * Sets scheduleHidden and the common-clinic row from the schedules matching selectedDate, or
     * from all schedules when no date is chosen. The label reads "有号" as soon as one matching
     * schedule has stop-flag status "可约". For example, two schedules on the selected date, one
     * "可约" and one not, give "有号".
     */
    final void updateScheduleStatus() {
        if (null == schedules || schedules.size() <= 0) {
            scheduleHidden = true;
            commonClinicLayout.setVisibility(View.GONE);
        } else {
            commonClinicLayout.setVisibility(View.VISIBLE);

            if (!CommonUtils.isEmpty(selectedDate)) {
                // A fresh list is built on each call, so the filtered result never accumulates
                // across date changes.
                filteredSchedules = new ArrayList<Schedule>();
                for (int i = 0; i < schedules.size(); i++) {
                    String date = schedules.get(i).getClinicDate();
                    if (selectedDate.equals(date)) {
                        filteredSchedules.add(schedules.get(i));
                    }
                }
            } else {
                filteredSchedules = new ArrayList<Schedule>(schedules);
            }

            if (filteredSchedules.size() == 0) {
                scheduleHidden = true;
                commonClinicLayout.setVisibility(View.GONE);
            } else {
                scheduleHidden = false;
                commonClinicLayout.setVisibility(View.VISIBLE);
                boolean hasDoc = false;
                for (Schedule schedule : filteredSchedules) {
                    if (schedule.getStopFlagStatus().equals("可约")) {
                        hasDoc = true;
                        break;
                    }
                }

                if (hasDoc) {
                    speclinicText.setTextColor(getResources().getColor(R.color.theme_text_theme));
                    speclinicText.setText("有号");
                } else {
                    speclinicText.setTextColor(Color.GRAY);
                    speclinicText.setText("无号");
                }
            }
        }
    }

    /**
     * On the first call the adapter is built on the unfiltered experts, and selectedDate is not
     * applied. Later calls filter by date, reorder, and push the result into the same adapter.
     * Whenever expertId is set, the list also scrolls once to that doctor.
     */
    final void refreshExpertList() {
        // 显示专家列表
        boolean setExpertTrue = false;
        hideNoData();
        // When there are no experts, the no-data tip shows only if the common-clinic row is also
        // hidden, so a department with schedules but no listed doctors still shows the row.
        if (experts == null || experts.size() == 0) {
            listTitleText.setVisibility(View.GONE);
            if (scheduleHidden) {
                showErrorTips(noDataTips);
            }
        } else {
            speclinicList.setVisibility(View.VISIBLE);
            listTitleText.setVisibility(View.VISIBLE);
            hideNoData();
        }

        // 列表不存在时，新建一个，否则更新列表
        if (null == adapter) {
            adapter = new DocSelectAdapter(this, experts, docScheduleDialog);
            speclinicList.setAdapter(adapter);
            // 设置关注事件
            adapter.setOnFocusClickListener(new FocusClickListener(this));
        } else {
            // 设置列表的日期选中指示-这里稍复杂一些
            if (!CommonUtils.isEmpty(selectedDate)) {
                adapter.setSelectDate(selectedDate);
                // Rebuilt from experts on every call; the adapter holds this same list object, so
                // it must be refilled before the notify calls below.
                filteredExperts.clear();

                // 1. 基本筛选
                if (experts != null && experts.size() > 0) {
                    // An expert is kept if any of their schedules falls on selectedDate; the inner
                    // break stops duplicate adds.
                    for (int i = 0; i < experts.size(); i++) {
                        Expert expert = experts.get(i);
                        ArrayList<Schedule> sches = expert.getSchedules();
                        for (int j = 0; j < sches.size(); j++) {
                            Schedule sche = sches.get(j);
                            String date = sche.getClinicDate();
                            if (selectedDate.equals(date)) {
                                filteredExperts.add(expert);
                                break;
                            }
                        }
                    }
                }

                // 2. 更改顺序
                List<Expert> schedulableExperts = new ArrayList<Expert>();
                List<Expert> otherExperts = new ArrayList<Expert>();
                for (Expert filtExpert : filteredExperts) {
                    boolean sch = false;
                    for (Schedule filtSchedule : filtExpert.getSchedules()) {
                        if (selectedDate.equals(filtSchedule.getClinicDate())) {
                            // 这个时段有号
                            if (filtSchedule.getStopFlagStatus().equals("可约")) {
                                schedulableExperts.add(filtExpert);
                                sch = true;
                                break;
                            }
                        }
                    }
                    if (!sch) otherExperts.add(filtExpert);
                }

                // 3. 重新合并
                filteredExperts.clear();
                filteredExperts.addAll(schedulableExperts);
                filteredExperts.addAll(otherExperts);

                // 4. 给页面的显示加以控制
                if (filteredExperts.size() == 0) {
                    listTitleText.setVisibility(View.GONE);
                    if (scheduleHidden) {
                        showErrorTips(noDataTips);
                    }
                } else {
                    speclinicList.setVisibility(View.VISIBLE);
                    listTitleText.setVisibility(View.VISIBLE);
                    hideNoData();
                }

                adapter.setExpertList(filteredExperts);

            } else {
                adapter.setSelectDate("");
                adapter.setExpertList(experts);
            }

            // With no focus action pending the adapter invalidates the list. After a focus action
            // it only notifies a change, so the scroll position is kept, and focusPosition is then
            // reset.
            if (-1 == focusPosition) {
                adapter.notifyDataSetInvalidated();
            } else {
                adapter.notifyDataSetChanged();
                focusPosition = -1;
            }
        }

        // The index comes from the unfiltered experts, and the header count is added so the
        // selection lands on the right row. Clearing expertId afterwards makes the jump happen
        // only once.
        if (!CommonUtils.isEmpty(expertId)) {
            if (experts != null && experts.size() > 0) {
                for (int i = 0; i < experts.size(); i++) {
                    Expert expert = experts.get(i);
                    if (expert.getExpertId().equals(expertId)) {
                        speclinicList.setSelection(i + speclinicList.getHeaderViewsCount());
                        setExpertTrue = true;
                        break;
                    }
                }
                if (!setExpertTrue) {
                    new TwoButtonDialog(this, true, "该医生暂无排班");
                }
            }
            expertId = "";
        }
    }

    /**
     * 提交关注请求
     * 
     * @param type 请求类型
     * @param focusFlag 关注标志
     * @param focusExpertId   被关注医生id
     * @param position   当前操作的Item
     */
    void submitFocus(final String type, final String focusFlag,
            String focusExpertId, final int position) {
        eventDispatcher.sendRequest(new RequestBuilder().buildFocusRequest(hospitalCode,
                departmentId, focusExpertId, eventModel.getUser()
                        .getIdNo(), type, focusFlag, eventModel.getUser()
                        .getSessionId()), NullResult.class,
                new FocusCallback(this, position, focusFlag));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // loadReminder reads hospital parameters through this service, so it must be assigned
        // before loadReminder runs.
        eventService = (DbEvent) getEvent(DbEvent.class);
    }

    @OnClick(R.id.left_btn)
    private void back(View view) {
        finish();
    }

    /**
     * Dismissing a dialog that is still showing stops the window from outliving this activity. The
     * try block makes sure super.onDestroy still runs if dismiss throws.
     */
    @Override
    protected void onDestroy() {
        // 为防止dialog没有dismiss导致context leak
        if (docScheduleDialog != null && docScheduleDialog.isShowing()) {
            try {
                docScheduleDialog.dismiss();
            } catch (Exception e) {
                Log.d("aaa", "mDocScheduleDialog dismiss failed");
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView pullRefreshView) {
        super.onPullRefreshReady(pullRefreshView);
        // Calls requestSchedule directly, so unlike loadData it does not run the network check and
        // loading indicator.
        requestSchedule();
    }

    @Override
    protected void onReady() {
        loadData();
    }

    /**
     * Builds "hospital · department · date", using "全部时间" when no date is chosen. The length is
     * measured once, before any truncation. For example, a 10-character hospital name and a
     * 6-character department name total 16, which is over 14, so the hospital name becomes its
     * first 6 characters plus "…" and the department name stays as it is.
     */
    private String buildHeaderTitle(String hosName, String depName,
            String selectedDate) {
        String dateShow = null;
        if (CommonUtils.isEmpty(selectedDate)) {
            dateShow = "全部时间";
        } else {
            String date = selectedDate;
            String dateWeek = com.ab.c.c.d(date, "yyyy-MM-dd");
            String dateTemp = com.ab.c.c.a(
                    com.ab.c.c.a(date, "yyyy-MM-dd"), "MM月dd日");
            dateShow = dateTemp + dateWeek;
        }

        int length = hosName.length() + depName.length();
        if (length > 14 && hosName.length() > 7) hosName = hosName.substring(0, 6) + "…";
        if (length > 14 && depName.length() > 7) depName = depName.substring(0, 6) + "…";

        return hosName + "  ·  " + depName + "  ·  " + dateShow;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 555 carries a date and a hospital/department selection. If the pair is unchanged
        // and data is already loaded, only the local filter is rerun. Otherwise the identity
        // fields are replaced and everything is reloaded.
        if (resultCode == 555) {
            if (data != null) {
                if (data.getStringExtra("HOSPITAL_CODE").equals(hospitalCode)
                        && data.getStringExtra("DEPARTMENT_ID").equals(
                                departmentId)) {
                    selectedDate = data.getStringExtra("INTENT_DATE");
                    dateFiltered = !CommonUtils.isEmpty(selectedDate) ? true
                            : false;

                    if ((null != experts && experts.size() != 0)
                            || (null != schedules && schedules.size() != 0)) {
                        updateScheduleStatus();
                        refreshExpertList();
                    } else {
                        loadData();
                    }
                } else {
                    // Changing hospital means the reminder text and the shared schedule dialog
                    // must be refreshed before the new schedules load.
                    hospitalName = data.getStringExtra("HOSPITAL_NAME");
                    hospitalCode = data.getStringExtra("HOSPITAL_CODE");
                    departmentId = data.getStringExtra("DEPARTMENT_ID");
                    departmentName = data.getStringExtra("DEPARTMENT_NAME");
                    selectedDate = data.getStringExtra("INTENT_DATE");
                    dateFiltered = !CommonUtils.isEmpty(selectedDate) ? true
                            : false;
                    loadReminder();
                    docScheduleDialog.setHospitalInfo(hospitalCode, hospitalName, departmentName);
                    loadData();
                }
            }
        } else if (resultCode == 999) {
            // 执行关注操作
            String type = "0";
            Expert focusExpert = (Expert) adapter.getItem(focusPosition);
            String focusFlag = focusExpert.getFocusFlag().equals("0") ? "1" : "2";

            submitFocus(type, focusFlag, focusExpertId, focusPosition);
        }
    }

    /**
     * Shows the value of the first hospital parameter whose code is "2019" as the top reminder,
     * and hides the banner when there is none or its value is empty.
     */
    private void loadReminder() {
        List<HosParam> hosparams = eventService.getHosParams(hospitalCode);
        String orderTips = "";
        for (HosParam hosParam : hosparams) {
            if (hosParam.getParamCode().equals("2019")) {
                orderTips = hosParam.getParamValue();
                break;
            }
        }
        if (TextUtils.isEmpty(orderTips)) {
            reminderLayout.setVisibility(View.GONE);
        } else {
            reminderText.setText(orderTips);
            reminderLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two states swap the calendar's selected text and background colours, so "all dates"
     * looks like a selected calendar cell when it is on and like an unselected one when it is off.
     */
    void setDateButtonSelected(boolean selected) {
        allDateButton.setSelected(selected);
        int foregroundColor = getResources().getColor(R.color.white);
        if (selected) {
            allDateButton.setTextColor(calendarView.getSelectedTxt());
            allDateButton.setBackgroundColor(calendarView.getSelectedBg());
        } else {
            allDateButton.setTextColor(calendarView.getSelectedBg());
            allDateButton.setBackgroundColor(calendarView.getSelectedTxt());
        }
    }

    /**
     * The "all dates" button starts selected, which matches the empty selectedDate the screen
     * starts with.
     */
    private void setupCalendar() {
        calendarView.setColor(R.color.theme_text_theme, R.color.white, R.color.theme_text_theme);
        allDateButton.setOnClickListener(new AllDateClickListener(this));
        setDateButtonSelected(true);
        calendarView.setOnDateSelectedListener(new DateSelectListener(this));
    }

    /**
     * Sorts the given list in place with ClinicDateComparator before the calendar is built. When
     * called with the field, the activity's own clinicDates is reordered.
     */
    void showClinicDates(ArrayList<ClinicDate> clinicDates) {
        MobclickAgent.c(this, "doclist_filter_eid");
        // 对排班时间进行排序
        Collections.sort(clinicDates, new ClinicDateComparator(this));
        // 初始化状态
        eventModelB.initCalendarView(calendarView,
                clinicDates, selectedDate);
        calendarView.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches a department's schedules outside the activity and decides how to open it: with
     * today's schedules only, without today's, or after the user picks between the two in a
     * dialog. isSupportReg is read from the stored hospital record at construction.
     */
    public static class ScheduleLoader {
        private LogicEvent callback;
        private EventDispatcher requestService;
        String hospitalCode;
        String hospitalName;
        String departmentId;
        String departmentName;
        String expertId = "";
        private String isSupportReg = "";
        private SessionEventModel userService;
        Context context;

        public ScheduleLoader() {
        }

        public ScheduleLoader(Context context, EventDispatcher requestService,
                DbEvent eventService, SessionEventModel userService, LogicEvent callback,
                Dep dep, String hospitalCode, String hospitalName) {
            this.context = context;
            this.requestService = requestService;
            this.userService = userService;
            this.callback = callback;
            this.hospitalCode = hospitalCode;
            this.hospitalName = hospitalName;
            this.departmentId = dep.getDepartmentId();
            this.departmentName = dep.getDepartmentName();

            // Reads the hospital record from the database service once here; handleScheduleInfo
            // later compares this value with "3".
            isSupportReg = eventService.getHospital(hospitalCode).getIsSupportReg();
        }

        public ScheduleLoader(Context context, EventDispatcher requestService,
                DbEvent eventService, SessionEventModel userService, LogicEvent callback,
                String hospitalCode, String hospitalName, String departmentId,
                String departmentName) {
            this.context = context;
            this.requestService = requestService;
            this.userService = userService;
            this.callback = callback;
            this.hospitalCode = hospitalCode;
            this.hospitalName = hospitalName;
            this.departmentId = departmentId;
            this.departmentName = departmentName;

            isSupportReg = eventService.getHospital(hospitalCode).getIsSupportReg();
        }

        /**
         * Returns this so it can be chained before requestSchedules. The id is sent with the
         * request and passed on to the activity for its initial scroll.
         */
        public ScheduleLoader setExpertId(String expertId) {
            this.expertId = expertId;
            return this;
        }

        public void requestSchedules() {
            MmApplication.getInstance().checkNetAndShowLoading(context);
            requestService.sendRequest(new RequestBuilder()
                    .buildScheduleRequest(hospitalCode, departmentId, expertId, "123",
                            userService.getUser().getSessionId(),
                            userService.getUser().getIdNo()),
                    DepsScheduleInfo.class,
                    new ScheduleLoadCallback(this));
        }

        /**
         * The department is reported to the callback before any checks, so it is reported even
         * when there are no schedules. The cases run in this order: no dates stops; today's date
         * is removed unless isSupportReg is "3"; only today opens type 0; no today opens type 1;
         * today plus other dates shows the picker.
         */
        void handleScheduleInfo(DepsScheduleInfo info) {
            ArrayList<ClinicDate> clinicDates = info.getClinicDateList();
            ArrayList<Expert> experts = info.getExpertsList();
            ArrayList<Schedule> schedules = info.getSchedules();
            callback.onDepartmentSelected(departmentId, departmentName);
            if (clinicDates.size() == 0) {
                com.ab.c.h.a(MmApplication.getInstance(), "无排班信息");
                return;
            }

            List<String> additionInfo = new ArrayList<>();

            // 对今天排班进行处理，区分挂今天还是预约
            String today = com.ab.c.c.a(new Date(), "yyyy-MM-dd");
            ClinicDate todayClinic = new ClinicDate(today);

            boolean hasToday;
            // Removal depends on ClinicDate equality with a date built from the current day. If
            // nothing is left after it, the same no-schedule message is raised.
            if (!isSupportReg.equals("3")) {// 不支持当天挂号时移除当天排班
                clinicDates.remove(todayClinic);
                if (clinicDates.size() == 0) {
                    com.ab.c.h.a(MmApplication.getInstance(), "无排班信息");
                    return;
                }
            }

            hasToday = clinicDates.contains(todayClinic);

            if (hasToday) {
                additionInfo.add("挂当天号");
                if (clinicDates.size() <= 1) {
                    // 仅有当天排班，保留今天的排班即可
                    keepTodayOnly(experts, schedules);
                    DoctorSelectorActivity.startWithSchedules(context,
                            hospitalCode, hospitalName, departmentId, departmentName,
                            expertId, 0, experts, clinicDates, schedules);
                    return;
                } else {
                    additionInfo.add("预约");
                }
            } else {
                // This size test always passes, because both earlier empty checks have already
                // returned. So any case without today launches type 1 here.
                if (clinicDates.size() > 0) {
                    additionInfo.add("预约");
                    // 排除当天排班
                    removeTodayOnly(experts, schedules, clinicDates);
                    DoctorSelectorActivity.startWithSchedules(context,
                            hospitalCode, hospitalName, departmentId, departmentName,
                            expertId, 1, experts, clinicDates, schedules);
                    return;
                }
            }

            // Reached only when today is present alongside at least one other date, so the picker
            // offers both "挂当天号" and "预约".
            final PatientPickerDialog dialog = new PatientPickerDialog(context);
            dialog.setData(additionInfo);
            dialog.setOnItemClick(new RegisterTypePickListener(this, experts, schedules,
                    clinicDates, dialog));
            dialog.setNegativeButton("取消", new DialogCancelListener(this, dialog));
            dialog.show();
        }

        /**
         * 保留今天的排班信息
         */
        public static void keepTodayOnly(ArrayList<Expert> experts,
                ArrayList<Schedule> schedules) {
            String today = com.ab.c.c.a(new Date(), "yyyy-MM-dd");
            ClinicDate todayClinic = new ClinicDate(today);
            // 删除其他无用的
            int size = experts.size();
            for (int i = size - 1; i > -1; i--) {
                Expert expert = experts.get(i);
                ArrayList<Schedule> schedulesTemp = expert.getSchedules();
                int schedulesSize = schedulesTemp.size();
                for (int j = schedulesSize - 1; j > -1; j--) {
                    Schedule schedule = schedulesTemp.get(j);
                    if (!schedule.getClinicDate().equals(
                            todayClinic.getClinicDate())) {
                        schedulesTemp.remove(j);
                    }
                }
                // 没有剩余排班的专家移除
                if (schedulesTemp.size() == 0) {
                    experts.remove(i);
                }
            }

            int scheduleNum = schedules.size();
            for (int i = scheduleNum - 1; i > -1; i--) {
                Schedule schedule = schedules.get(i);
                if (!schedule.getClinicDate().equals(todayClinic.getClinicDate())) {
                    schedules.remove(i);
                }
            }
        }

        /**
         * 排除掉当天的排班信息
         */
        public static void removeTodayOnly(ArrayList<Expert> experts,
                ArrayList<Schedule> schedules, ArrayList<ClinicDate> clinicDates) {
            String today = com.ab.c.c.a(new Date(), "yyyy-MM-dd");
            ClinicDate todayClinic = new ClinicDate(today);

            // 排除今天的排班即可
            clinicDates.remove(todayClinic);
            // 删除其他无用的
            int size = experts.size();
            for (int i = size - 1; i > -1; i--) {
                Expert expert = experts.get(i);
                ArrayList<Schedule> schedulesTemp = expert.getSchedules();
                int schedulesSize = schedulesTemp.size();
                for (int j = schedulesSize - 1; j > -1; j--) {
                    Schedule schedule = schedulesTemp.get(j);
                    if (schedule.getClinicDate().equals(
                            todayClinic.getClinicDate())) {
                        schedulesTemp.remove(j);
                    }
                }
                // 没有剩余排班的专家移除
                if (schedulesTemp.size() == 0) {
                    experts.remove(i);
                }
            }

            int scheduleNum = schedules.size();
            for (int i = scheduleNum - 1; i > -1; i--) {
                Schedule schedule = schedules.get(i);
                if (schedule.getClinicDate().equals(todayClinic.getClinicDate())) {
                    schedules.remove(i);
                }
            }
        }
    }
}
