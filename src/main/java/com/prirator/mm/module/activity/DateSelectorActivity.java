/*
 * Shows the clinic dates available for one hospital department and returns the date the user taps.
 * The hospital code and department id taken from the intent feed a schedule request answered as
 * DepsScheduleInfo. clinicDates holds the dates behind the list, and fillDateList turns them into
 * rows under a leading 全部时间 entry. A tap finishes with result code 111, carrying the chosen date
 * or, for the first row, an empty string.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.prirator.jshtcm.R;
import com.prirator.mm.MmApplication;
import com.prirator.mm.entity.depschedule.ClinicDate;
import com.prirator.mm.entity.depschedule.DepsScheduleInfo;
import com.prirator.mm.module.BasicActivity;
import com.prirator.mm.request.RequestBuilder;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日期选择
 */
@ContentView(R.layout.activity_date_select_activity)
public class DateSelectorActivity extends BasicActivity {
    @ViewInject(R.id.lv_data_select)
    private ListView dateListView;

    @ViewInject(R.id.tv_today_date)
    private TextView todayDateText;

    private SimpleAdapter dateAdapter;

    private String hospitalCode;

    private String departmentId;

    /**
     * Backing data for list rows 1..n; row 0 is the all-dates entry, so row i maps to
     * clinicDates.get(i - 1).
     */
    List<ClinicDate> clinicDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        readIntent();
        initView();
    }

    /**
     * Stores both ids before loadClinicDates reads them, so it has to run before the first
     * request.
     */
    private void readIntent() {
        Intent intent = getIntent();
        hospitalCode = intent.getStringExtra("HOSPITAL_CODE");
        departmentId = intent.getStringExtra("DEPARTMENT_ID");
        loadClinicDates();
    }

    private void initView() {
        super.initPullRefresh(dateListView);
        super.initTitleOnly();
        titleName.setText("选择预约时间");
        Calendar c = Calendar.getInstance();
        // 0 表示星期日
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK) - 1;

        String weekString = "";
        switch (dayOfWeek) {
            case 0:
                weekString = "星期日";
                break;
            case 1:
                weekString = "星期一";
                break;
            case 2:
                weekString = "星期二";
                break;
            case 3:
                weekString = "星期三";
                break;
            case 4:
                weekString = "星期四";
                break;
            case 5:
                weekString = "星期五";
                break;
            case 6:
                weekString = "星期六";
                break;
        }
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        // %02d zero-pads the month and day, so March 5 shows as 03月05日.
        todayDateText.setText(String.format("今天是%4d年%02d月%02d日 %s", year, month, day, weekString));

    }

    /**
     * Shows the loading indicator and sends the schedule request with the stored ids and the
     * current user's session id and id number. It is called from readIntent, onReady and
     * pull-to-refresh.
     */
    private void loadClinicDates() {

        MmApplication.getInstance().checkNetAndShowLoading(this);
        RequestBuilder builder = new RequestBuilder();
        eventDispatcher.sendRequest(builder.buildScheduleRequest(hospitalCode, departmentId, "", "123",
                eventModel.getUser().getSessionId(), eventModel.getUser().getIdNo()),
                DepsScheduleInfo.class, new DepsScheduleCallback(this));
    }

    /**
     * Rebuilds the adapter from scratch on each call. A null clinicDates is replaced by an empty
     * list, so the list then holds only the all-dates row.
     */
    final void fillDateList() {
        hideNoData();
        if (clinicDates == null)
            clinicDates = new ArrayList<ClinicDate>();
        // Capacity is the date count plus one for the all-dates row.
        List<Map<String, String>> map = new ArrayList<Map<String, String>>(
                clinicDates.size() + 1);
        Map<String, String> mapAll = new HashMap<String, String>();
        mapAll.put("TEXT", "全部时间");
        map.add(mapAll);
        // Each row's TEXT is the converted month-day string, a space, and a second value derived
        // from the same clinic date, shown in tv_date.
        for (ClinicDate date : clinicDates) {
            String weekString = date.getClinicDate();
            weekString = com.ab.c.c.d(weekString, "yyyy-MM-dd");
            String time = date.getClinicDate();
            Date t = com.ab.c.c.a(time, "yyyy-MM-dd");
            time = com.ab.c.c.a(t, "MM月dd日");
            Map<String, String> mapa = new HashMap<String, String>();
            mapa.put("TEXT", time + " " + weekString);
            map.add(mapa);
        }
        dateAdapter = new SimpleAdapter(this, map, R.layout.view_item_date_selecter,
                new String[] {
                    "TEXT"
                }, new int[] {
                    R.id.tv_date
                });
        dateListView.setAdapter(dateAdapter);
    }

    @OnClick(R.id.back_bt)
    private void onBack(View view) {
        this.finish();
    }

    @Override
    protected void onPullRefreshReady(AbPullToRefreshView pv) {
        loadClinicDates();
    }

    @Override
    protected void onReady() {
        loadClinicDates();
    }

    @OnItemClick(R.id.lv_data_select)
    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // Position 0 is the all-dates row and returns an empty string; any other position is
        // shifted down by one to index clinicDates.
        if (position > 0) {
            intent.putExtra("INTENT_DATE", clinicDates.get(position -1).getClinicDate());
        } else {
            intent.putExtra("INTENT_DATE", "");
        }
        // The caller receives result code 111, not RESULT_OK.
        setResult(111, intent);
        finish();
    }
}
