/*
 * Builds the dialog without a title bar once and refills it on each show(expert) with a new
 * adapter, titled 普通门诊 when the expert id is empty. A tapped row finds its date's schedules
 * through the expert's key list. A lone schedule that cannot be divided goes to
 * ScheduleSelectListener.confirm only when its stop status allows booking. Any other date flips
 * its row flag in the adapter.
 */
package com.prirator.mm.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.adapter.DocScheduleAdpater;
import com.prirator.mm.common.adapter.ScheduleSelectListener;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.eventdispatch.event.LogicEvent;

import java.util.List;

/**
 * The schedules of a doctor (or of the general clinic: an expert without id), one row per date. A
 * date with a single undivided schedule books it on a tap; other dates open to their time slots.
 */
public class DoctorScheduleDialog extends Dialog {

    private final Activity activity;
    private final LogicEvent logicEvent;
    private String hospitalCode;
    private String hospitalName;
    private String departmentName;

    public DoctorScheduleDialog(Activity activity, LogicEvent logicEvent, String hospitalCode, String hospitalName,
            String departmentName) {
        super(activity);
        this.activity = activity;
        this.logicEvent = logicEvent;
        setHospitalInfo(hospitalCode, hospitalName, departmentName);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_doc_schedule);
        findViewById(R.id.btn_schedule_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Only the stored fields change. An adapter built by an earlier show keeps the values it was
     * given, while the row click reads these fields at the moment of the tap.
     */
    public void setHospitalInfo(String hospitalCode, String hospitalName, String departmentName) {
        this.hospitalCode = hospitalCode;
        this.hospitalName = hospitalName;
        this.departmentName = departmentName;
    }

    public void show(final Expert expert) {
        ((TextView) findViewById(R.id.tv_schedule_title)).setText(
                TextUtils.isEmpty(expert.getExpertId()) ? "普通门诊" : expert.getExpertName());
        // A fresh adapter on each show means row flags from an earlier show are not carried over.
        final DocScheduleAdpater adapter = new DocScheduleAdpater(activity, expert, hospitalName, hospitalCode,
                departmentName, logicEvent);
        ListView listView = (ListView) findViewById(R.id.lv_schedule_dates);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows follow the order of getMapKey, so the row position indexes that list to
                // find the date.
                List<Schedule> day = expert.getDocScheduleMap(expert.getMapKey().get(position));
                if (day.size() == 1 && !day.get(0).isSupportDivideTime()) {
                    String status = day.get(0).getStopFlagStatus();
                    // Only an empty status or 可约 lets the tap book, and any other status makes the
                    // tap do nothing.
                    if (status.equals("") || status.equals("可约")) {
                        ScheduleSelectListener.confirm(activity, logicEvent, expert, day.get(0), hospitalCode,
                                hospitalName, departmentName);
                    }
                } else {
                    // Flips this row's entry in the adapter's selection array and redraws the list
                    // from it.
                    adapter.getSelectedPosition()[position] = !adapter.getSelectedPosition()[position];
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Calls Dialog.show, the base method that takes no argument.
        show();
    }
}
