package com.prirator.mm.common.adapter;

import android.app.Activity;
import android.text.TextUtils;

import com.prirator.mm.constant.ComConstant;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.eventdispatch.event.LogicEvent;

/**
 * A time slot picked on one date of a doctor's schedules: opens the confirm screen for it.
 */
public class ScheduleSelectListener implements MySimpleAdapter.SimpleAdapterListener {

    private final DocScheduleAdpater adapter;
    private final String dateKey;

    ScheduleSelectListener(DocScheduleAdpater adapter, String dateKey) {
        this.adapter = adapter;
        this.dateKey = dateKey;
    }

    @Override
    public void onItemSelected(int position) {
        confirm((Activity) adapter.mContext, adapter.mLogicEvent, adapter.mExpert,
                adapter.mExpert.getDocScheduleMap(dateKey).get(position), adapter.mHosCode, adapter.mHosName,
                adapter.mDepName);
    }

    /**
     * Registers ("挂号") a schedule whose registerFlag is "1", books ("预约") any other; a doctor's
     * schedule by its index among his schedules, a general clinic's (an expert without id) as it is.
     */
    public static void confirm(Activity activity, LogicEvent logicEvent, Expert expert, Schedule schedule,
            String hospitalCode, String hospitalName, String departmentName) {
        ComConstant.ConfirmType type = "1".equals(schedule.getRegisterFlag()) ? ComConstant.ConfirmType.REG
                : ComConstant.ConfirmType.RESERVE;
        if (TextUtils.isEmpty(expert.getExpertId())) {
            logicEvent.toScheduleConfirm(activity, schedule, type, hospitalCode, hospitalName, departmentName);
        } else {
            logicEvent.toExpertConfirm(activity, expert, expert.getSchedules().indexOf(schedule), type,
                    hospitalCode, hospitalName, departmentName);
        }
    }
}
