/*
 * Shows medical reports in one of two modes. When the intent carries "report_search" (search
 * mode), it shows only the passed reports in a simple list, with no month column and no server
 * calls. Otherwise it loads the user's own reports (from cache slot 0 or the server) and, in a
 * concurrent request, reports shared by others, into reportInfoList. A month list beside them
 * follows scrolling and jumps the report list when tapped. PatientPopupController drives a title
 * menu whose chosen name filters the shown reports through updateReportList. Tapping a report
 * either returns it to the caller or opens its detail page.
 */
package com.prirator.mm.module.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.common.adapter.MySimpleAdapter;
import com.prirator.mm.common.adapter.ReportContentAdapter;
import com.prirator.mm.common.adapter.ReportTimeAdapter;
import com.prirator.mm.common.util.CardNoCipher;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.mm.common.view.dialog.PopupDialog;
import com.prirator.mm.common.view.dialog.TwoButtonDialog;
import com.prirator.mm.constant.UrlConstant;
import com.prirator.mm.entity.ErrorTips;
import com.prirator.mm.entity.PatientInfo;
import com.prirator.mm.entity.ReportInfo;
import com.prirator.mm.entity.ReportInfoList;
import com.prirator.mm.entity.receiver.ReportInfoReceiver;
import com.prirator.mm.eventdispatch.event.EventDispatcher;
import com.prirator.mm.eventdispatch.event.SessionEventModel;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.prirator.mm.net.RequestCallback;
import com.prirator.mm.net.menu.PatientMenuHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.List;
import java.util.Map;

/**
 * 我的报告单及报告单查询结果页面
 */
@ContentView(R.layout.activity_mine_report)
public class MineReportActivity extends BasicActivity {

    @ViewInject(R.id.mine_report_remain_queryother)
    private Button queryOtherButton;
    @ViewInject(R.id.lv_mine_report_month)
    ListView monthListView;
    @ViewInject(R.id.lv_mine_report)
    ListView reportListView;
    @ViewInject(R.id.tv_mine_report_remain_num)
    private TextView remainNumView;
    /**
     * Used only in search mode and built once from the first list passed in.
     */
    private MySimpleAdapter simpleAdapter;
    /**
     * These two are used only outside search mode and are created by the first appendReports call.
     */
    ReportContentAdapter contentAdapter;
    ReportTimeAdapter timeAdapter;

    /**
     * Accumulates the shown reports. appendReports adds to it, and each requestReports replaces it
     * with a fresh object.
     */
    ReportInfoList reportInfoList = new ReportInfoList();
    /**
     * Set once in onCreate from the "report_search" extra and never changed afterwards.
     */
    private boolean searchMode = false;
    /**
     * True until setupLayout first runs. onActivityResult uses it so the 999 path builds the
     * layout only once.
     */
    private boolean initialized = true;
    /**
     * Name passed in by the caller. It goes into the detail URL and, in search mode, onto the
     * tapped report.
     */
    private String patientName = "";
    /**
     * Reset to DEFAULT_TYPE on each requestReports call.
     */
    Integer reportType = DEFAULT_TYPE; // 当前的type

    static final Integer DEFAULT_TYPE = 2;

    // 就诊人菜单
    public static final String ALL_PATIENTS = "全部就诊人";
    /**
     * Its selected name is null for the all-patients entry, and the load paths pass that null on
     * as "no filter".
     */
    PatientPopupController controller;
    // 全部就诊人menu
    private PatientInfo allPatientInfo = new PatientInfo();

    // 请求其他就诊人报告单
    public static final int REQUEST_QUERY_OTHER = 5453;
    int pageIndex;

    @SuppressWarnings("static-access")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        // Built before any load because loadReports and requestReports read the selected patient
        // name from it.
        this.controller = new PatientPopupController(this, this.eventDispatcher, this.eventModel);

        if (getIntent().hasExtra("patientName")) {
            patientName = getIntent().getStringExtra("patientName");
        }
        // is search info?
        if (getIntent().hasExtra("report_search"))
            searchMode = true;
        else if (eventModelB.checkLogin(this))
            return; // 需要登录时不初始化布局
        // Always reached in search mode. Otherwise it is reached only when the login check returns
        // false, and later setup comes from onActivityResult.
        setupLayout();
        // Search mode has its reports in the intent and loads nothing else.
        if (!searchMode)
            loadReports();
    }

    /**
     * 初始化成员和变量信息
     */
    private void setupLayout() {
        // 初始化错误提示
        if (searchMode) {
            // Search mode and my-reports mode show different no-data tips.
            super.initErrorTip(ErrorTips.Type.REPORT_SEARCH_INFO_NULL);
        } else {
            super.initErrorTip(ErrorTips.Type.REPORT_INFO_NULL);
        }
        // 初始化顶部栏及其统一的事件处理
        super.initTitleWithRight();
        // Search mode hides the month column and the patient menu, and uses pull-to-refresh
        // without load-more.
        if (searchMode) {
            monthListView.setVisibility(View.GONE);
            titleName.setText("查询结果");
            rightText.setVisibility(View.GONE);
            super.initPullRefreshNoLoadMore();
            appendReports(getIntent().<ReportInfo>getParcelableArrayListExtra("report_search"));
        } else {
            titleName.setText("我的报告单");
            rightText.setVisibility(View.VISIBLE);
            rightText.setText(ALL_PATIENTS);
            // The patient menu label is sized to its text, uses full height, and gets side padding
            // so it is easy to tap.
            rightText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT));
            rightText.setPadding(10, 0, 10, 0);
            super.initPullRefresh(reportListView);
        }
        // Marks setup as done so the 999 result path in onActivityResult does not run it again.
        initialized = false;
        if (!searchMode) {
            // 报告单滚动时,月也能跟随滚动
            reportListView.setOnScrollListener(new AbsListView.OnScrollListener() {

                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // On fling or touch scroll, the month list jumps to the section whose key
                    // equals the first visible report's formatted date. Idle only redraws the
                    // month list.
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                            monthListView.setSelection(timeAdapter.getPositionForSection(contentAdapter
                                    .getList().get(reportListView.getFirstVisiblePosition()).formatReportDate()));
                            // The adapter is handed the month list before each redraw.
                            timeAdapter.listView = monthListView;
                            timeAdapter.notifyDataSetInvalidated();// 重绘
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            timeAdapter.listView = monthListView;
                            timeAdapter.notifyDataSetChanged();// 重绘
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            monthListView.setSelection(timeAdapter.getPositionForSection(contentAdapter
                                    .getList().get(reportListView.getFirstVisiblePosition()).formatReportDate()));
                            timeAdapter.listView = monthListView;
                            timeAdapter.notifyDataSetInvalidated();// 重绘
                            break;
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                     int totalItemCount) {
                }
            });
            // 点击月列表，跳转至报告单对应月
            monthListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @SuppressWarnings("rawtypes")
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions past the month entries, such as the blank footer added in
                    // appendReports, are ignored.
                    if (position >= timeAdapter.getList().size())
                        return;
                    // Finds the first report whose formatted date equals the tapped month's
                    // "mySection" key. If none matches, the list scrolls to the top (index 0).
                    String key = ((Map)timeAdapter.getList().get(position)).get("mySection").toString();
                    int nIndex = 0;
                    List<ReportInfo> reports = contentAdapter.getList();
                    for (int i = 0; i < reports.size(); i++) {
                        if (key.equals(reports.get(i).formatReportDate())) {
                            nIndex = i;
                            break;
                        }
                    }
                    reportListView.setSelection(nIndex);
                    monthListView.setSelection(position);
                    timeAdapter.listView = monthListView;
                    timeAdapter.notifyDataSetInvalidated();

                }
            });
        }
    }


    private void loadReports() {
        // Only this my-reports list is cached, in slot 0. Filtering by patient happens after
        // reading it.
        ReportInfoReceiver cacheInfo = (ReportInfoReceiver) getMemoryCache(
                ReportInfoReceiver.class, 0);
        // A missing or empty cache shows loading and asks the server.
        if (cacheInfo == null || cacheInfo.getBody() == null || cacheInfo.getBody().size() == 0) {
            // 没有cache时从网上取
            MmApplication.getInstance().checkNetAndShowLoading(this);
            requestReports(controller.getSelectedPatientName());
            return;
        }
        appendReports(cacheInfo.getBody());
        // Cached reports appear at once, and the refresh fetches current ones.
        pullRefreshView.startRefresh();// 加载本地缓存需要刷新数据
    }

    @SuppressWarnings("static-access")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 99 with any result other than 999 closes the screen before any other handling.
        if (requestCode == 99 && resultCode != 999) {
            finish();
            return;
        }
        // A report's collected state changed in the detail page, so the my-reports list is
        // reloaded.
        if (resultCode == ReportDetailsActivity.RESULT_COLLECT_CHANGED) {
            if (!searchMode) {
                requestReports(controller.getSelectedPatientName()); // 返回我的报告单的时候刷新
            }
        } else if (resultCode == 999 && initialized) {
            setupLayout();
            if (!searchMode)
                loadReports();
        }
        // After the query-other screen returns, the list is reloaded whatever its result code.
        if (requestCode == REQUEST_QUERY_OTHER) {
            requestReports(controller.getSelectedPatientName()); // 查询过其他报告后返回刷新
        }
    }

    /**
     * 我的报告单网络调取接口
     */
    public synchronized void requestReports(final String patientName) {
        reportType = DEFAULT_TYPE;
        // Search mode never reloads from the server.
        if (!searchMode) { // is not from reportQuery
            final String idNo = eventModel.getUser().getIdNo();
            final String sessionId = eventModel.getUser().getSessionId();
            final String selfPatientName = eventModel.getUser().getName();
            // Starting from an empty list drops the reports of the previous load before both
            // responses fill it.
            reportInfoList = new ReportInfoList();

            // The user's own reports and the shared reports are requested side by side, so either
            // response may arrive first.
            eventDispatcher.sendRequest(new RequestBuilder().getReportListParams(idNo, 0, 100, "", sessionId, "", ""),
                    ReportInfoReceiver.class, new RequestCallback<ReportInfoReceiver>() {
                                @Override
                                public void onSuccess(ReportInfoReceiver receiver) {
                                    // 写cache,仅缓存我的报告列表
                                    putMemoryCache(ReportInfoReceiver.class, 0, receiver);
                                    // 插入就诊人信息
                                    if (patientName == null || selfPatientName.equals(patientName)) {
                                        appendReports(receiver.getBody());
                                    } else {
                                        appendReports(receiver.filterByPatientName(patientName));
                                    }
                                    pullRefreshView.stopRefresh();
                                }
                            }.setConcurrent(true));

            eventDispatcher.sendRequest(new RequestBuilder().getFriendReportParams(sessionId, ""),
                    ReportInfoReceiver.class,
                    new RequestCallback<ReportInfoReceiver>() {

                        @Override
                        public void onSuccess(ReportInfoReceiver r) {
                            // An empty name or the all-patients label keeps every shared report.
                            // Otherwise only the named patient's are kept.
                            if (patientName == null || patientName.length() == 0
                                    || ALL_PATIENTS.equals(patientName)) {
                                reportInfoList.replaceFriendList(r.getBody());
                            } else {
                                reportInfoList.replaceFriendList(r.filterByPatientName(patientName));
                            }
                            // Redraws from the merged list filtered by the same name.
                            updateReportList(patientName);
                            pullRefreshView.stopRefresh();
                        }
                    }.setConcurrent(true));
        }

    }

    @OnClick({R.id.mine_report_remain_queryother, R.id.reg_title_right_tx})
    public void memberFuncClick(View view) {
        switch (view.getId()) {
            case R.id.mine_report_remain_queryother:
                // In search mode this button just closes the screen.
                if (searchMode) {
                    finish();
                    break;
                }
                // The result comes back through REQUEST_QUERY_OTHER in onActivityResult.
                ReportQueryActivity.startForResult(this, REQUEST_QUERY_OTHER);
                break;
            case R.id.reg_title_right_tx:
                controller.showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * 按就诊人筛选后刷新列表显示
     */
    public void updateReportList(String patientName) {
        if (!searchMode) {
            // clone returns a filtered copy, so reportInfoList keeps every report for later filter
            // changes.
            ReportInfoList filtered = reportInfoList.clone(patientName);
            if (filtered.getList().size() == 0) {
                monthListView.setVisibility(View.GONE);
            } else {
                monthListView.setVisibility(View.VISIBLE);
            }
            if (!searchMode) {
                if (filtered.getList() != null && filtered.getList().size() != 0) {
                    super.hideNoData();
                    // Counts reports where isMe() is 1 and checkPrintFlag() is 0. For example,
                    // three such reports give "您有3份医检报告未打印". The text is set only while the title
                    // is hidden.
                    int unprint = 0;
                    for (ReportInfo info : filtered.getList()) {
                        if (info.isMe() == 1 && info.checkPrintFlag() == 0) {
                            unprint++;
                        }
                    }
                    if (titleName.getVisibility() == View.GONE)
                        remainNumView.setText("您有" + unprint + "份医检报告未打印");
                } else {
                    super.showErrorTips(noDataTips);
                    if (titleName.getVisibility() == View.VISIBLE) {
                        remainNumView.setVisibility(View.GONE);
                    }
                }
            } else {
                remainNumView.setVisibility(View.GONE);
                queryOtherButton.setVisibility(View.GONE);
            }
            if (timeAdapter == null) { // the shared reports came before the user's own: the lists are made here
                appendReports(null);
            }
            // Both adapters receive the filtered copy, not the full list.
            timeAdapter.notifyDataSetChanged(filtered.getListMonth());
            contentAdapter.notifyDataSetChanged(filtered.getList());
        }
    }

    /**
     * 添加到列表显示 <br/>
     *
     * @param infoList
     * @Title: appendReports
     * @return: void
     */
    private void appendReports(List<ReportInfo> infoList) {
        // A null list adds nothing and only redraws, which updateReportList relies on to create
        // the adapters.
        if (infoList != null)
            reportInfoList.addAll(infoList); // for report infos from my report and report query
        // The month column shows only outside search mode and only when reports exist.
        if (reportInfoList.getList().size() == 0 || searchMode) {
            monthListView.setVisibility(View.GONE);
        } else {
            monthListView.setVisibility(View.VISIBLE);
        }
        if (!searchMode) {
            if (reportInfoList.getList() == null || reportInfoList.getList().size() == 0) {
                super.showErrorTips(noDataTips);
                if (titleName.getVisibility() == View.VISIBLE) {
                    remainNumView.setVisibility(View.GONE);
                }
            } else {
                super.hideNoData();
                // Same unprinted count as in updateReportList, but over the unfiltered list.
                int unprint = 0;
                for (ReportInfo info : reportInfoList.getList()) {
                    if (info.isMe() == 1 && info.checkPrintFlag() == 0) {
                        unprint++;
                    }
                }
                if (titleName.getVisibility() == View.GONE)
                    remainNumView.setText("您有" + unprint + "份医检报告未打印");
            }
        } else {
            remainNumView.setVisibility(View.GONE);
            queryOtherButton.setVisibility(View.GONE);
        }
        if (searchMode) {
            if (simpleAdapter == null) {
                // Built from the first list passed in. Later calls only reattach the same adapter.
                simpleAdapter = new MySimpleAdapter<ReportInfo>(this, infoList, R.layout.view_item_minereport_lv, 
                        new String[] { "hospitalName", "reportDate", "reportId" },
                        new int[] { R.id.minereport_hos_name, R.id.minereport_date_tx, R.id.baogaodanhao_tx });
            }
            reportListView.setAdapter(simpleAdapter);
        } else {
            if (contentAdapter == null) {
                // Later calls pass the grown list to the existing adapter instead of creating a
                // new one.
                contentAdapter = new ReportContentAdapter(this, reportInfoList.getList());
                reportListView.setAdapter(contentAdapter);
            } else {
                contentAdapter.notifyDataSetChanged(reportInfoList.getList());
            }
            if (timeAdapter == null) {
                timeAdapter = new ReportTimeAdapter(reportInfoList.getListMonth());
                monthListView.setAdapter(timeAdapter);
                // 月份列表底部留白
                View footerView = View.inflate(this,
                        R.layout.item_report_time, null);
                footerView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.WRAP_CONTENT, CommonUtils.dip2px(
                        this, 100)));
                monthListView.addFooterView(footerView);
            } else {
                timeAdapter.notifyDataSetChanged(reportInfoList.getListMonth());
            }
        }
        // Loading is dismissed on every call, whether data came from the cache, the server or the
        // intent.
        MmApplication.getInstance().dismissLoading();
    }

    /**
     * 显示取消收藏提报框
     */
    public void showCancelFavoriteDialog(final int position) {
        // The position indexes the my-reports adapter, so this applies only outside search mode.
        final ReportInfo info = (ReportInfo) contentAdapter.getList().get(position);
        if (info != null) {
            new TwoButtonDialog(getInstance(), "取消收藏提醒",
                    "你确定取消对此报告单的收藏吗?", "确定",
                    getString(R.string.cancel), new TwoButtonDialog.OnAffirmed() {
                        @Override
                        public void onAffirm() {
                            // Uses the report's flow to cancel the collection. On success the list
                            // is reloaded for the current patient.
                            eventDispatcher.sendRequest(new RequestBuilder().buildCancelCollect(info.getFlow(),
                                    eventModel.getUser().getSessionId()), String.class, new RequestCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    requestReports(controller.getSelectedPatientName());
                                }
                            });
                        }
                    }).show();
        }
    }


    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @OnClick({R.id.img_title_back})
    private void back(View view) {
        finish();
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView view) {
        super.onPullRefreshReady(view);
        // With all patients selected (null), a pull reloads from the server. With one patient
        // selected, it only re-filters the loaded reports and stops the indicator.
        if(controller.getSelectedPatientName()==null){
            this.requestReports(controller.getSelectedPatientName());
        }else{
            updateReportList(controller.getSelectedPatientName());
            pullRefreshView.stopRefresh();
        }
    }

    /**
     * 报告单点击：需要返回时带回选中的报告单，否则进入详情 <br/>
     */
    @OnItemClick(R.id.lv_mine_report)
    private void onReportClick(AdapterView<?> parent, View view,
                               int position, long id) {
        ReportInfo report;
        // Search mode reads from reportInfoList. The other mode reads from the adapter's filtered
        // list, whose positions match the shown rows.
        if (searchMode) {
            report = reportInfoList.getList().get(position);
        } else {
            report = (ReportInfo) contentAdapter.getList().get(position);
        }
        // When the caller asks for a report back, only the result is set, and the screen stays
        // open.
        if (getIntent().getBooleanExtra("FLAG_NEED_RETURN", false)) {
            Intent intent = new Intent();
            intent.putExtra("REPORTs_RELATE", report);
            setResult(RESULT_OK, intent);
        } else {
            String reportId =report.getReportId();
            if(searchMode){
                // Search results carry no patient name, so the one from the intent is stamped on
                // before the details open.
                report.setPatientName(patientName);
            }
            String sessionId = eventModel.getUser().getSessionId();
            String url = UrlConstant.getReportDetailUrl(report.getHospitalCode(), reportId, patientName, sessionId);
            ReportDetailsActivity.start(this, getString(R.string.app_title_reportdetail),url, report);
        }

    }

    @Override
    protected void onReady() {
        // Each ready signal shows loading and reloads for the current patient choice.
        MmApplication.getInstance().checkNetAndShowLoading(this);
        requestReports(controller.getSelectedPatientName());
    }

    /**
     * Patient menu for the title bar. setupPatientInfo puts the all-patients entry at index 0 and
     * the user's own entry after it. showPatientPopup builds the popup, and a tap there updates
     * the label and re-filters through onPatientNameChanged.
     */
    class PatientPopupController extends PatientMenuHelper {

        public PatientPopupController(Activity activity, EventDispatcher eventDispatcher, SessionEventModel eventModel) {
            super(activity, eventDispatcher, eventModel);
        }

        /**
         * Last name applied as a filter. It starts as the all-patients label, so the first real
         * change is detected.
         */
        private String selectedName = ALL_PATIENTS;

        protected PopupDialog.OnPopupActionListener popupListener = new PopupDialog.OnPopupActionListener() {

            @Override
            public String getItemTitle(int position) {
                // Popup rows are titled by patient name, in patientList order.
                return patientList.get(position).getPatientName();
            }

            @Override
            public void onItemChecked(Object object) {
            }

            @Override
            public void onItemUnchecked(Object object) {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onHide() {
                // Hiding the popup calls the empty dismiss hook below.
                onPatientPopupDismiss();
            }

            public void onPatientNameChanged(String name) {
                rightText.setText(name);
                if (!name.equals(selectedName)) {
                    selectedName = name;
                    updateReportList(getSelectedPatientName());
                }

            }

            public void onPatientPopupDismiss() {
            }

            public void onAdd() {
            }
        };

        @Override
        public void onPatientNameChanged(String newName) {
            // The label always updates, but the list re-filters only when the name differs.
            // Choosing the same patient twice filters once.
            rightText.setText(newName);
            if (!newName.equals(selectedName)) {
                selectedName = newName;
                updateReportList(getSelectedPatientName());
            }

        }

        @Override
        protected void setupPatientInfo() {
            // Entries are built only when the session user has a name. Otherwise a toast is shown
            // and the list is left as it was.
            if (!CommonUtils.isEmpty(sessionModel.getUser().getName())) {
                selfPatient.setPatientName(sessionModel.getUser().getName()); //set self name
                allPatientInfo.setPatientName(ALL_PATIENTS);
                if (patientList != null) {
                    // Clearing first keeps the all-patients entry at index 0, which
                    // getSelectedPatientName treats as "no filter".
                    patientList.clear();
                    patientList.add(allPatientInfo); // 第一项为全部就诊人
                    patientList.add(selfPatient);
                }
            } else {
                Toast.makeText(activity, "非常抱歉，获取登录信息有误，敬请见谅", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onMenuRequested() {
            showPatientPopup();
        }

        public String getSelectedPatientName() {
            try {
                // Index 0 maps to null, meaning all patients. Any exception during the lookup also
                // yields null, so callers fall back to all patients.
                return patientPopup.getSelectedItem() == 0 ? null
                        : patientList.get(patientPopup.getSelectedItem()).getPatientName();
            } catch (Exception e) {
                return null;
            }
        }

        public void showPatientPopup() {

            if (patientList != null) {
                int selected = -1;
                // Preselects the entry whose name matches the label, ignoring case. The last match
                // wins, and no match leaves -1.
                for (int i = 0; i < patientList.size(); i++) {
                    if (rightText.getText().toString().trim().equalsIgnoreCase(
                            patientList.get(i).getPatientName())) {
                        selected = i;
                    }
                }
                Log.i("my", "MineReportActivity_Menu index=" + selected);
                // A new popup is built on each open, reflecting the current patientList.
                patientPopup = new PopupDialog<PatientInfo>(activity,
                        popupListener, patientList, selected, false, false);
                patientPopup.setHeader(false, "");
                patientPopup.setFooter(true, "取消",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (patientPopup != null) {
                                    patientPopup.dismiss();
                                }
                            }
                        });
                patientPopup.listView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // The selection is stored before onPatientNameChanged runs,
                                // because updateReportList reads it back through
                                // getSelectedPatientName.
                                patientPopup.setSelectedItem(position);
                                ((BaseAdapter) patientPopup.listView
                                        .getAdapter())
                                        .notifyDataSetChanged();
                                onPatientNameChanged(patientList.get(position).getPatientName());
                                patientPopup.dismiss();
                            }
                        });
                patientPopup.show();
            }

        }
    }

}
