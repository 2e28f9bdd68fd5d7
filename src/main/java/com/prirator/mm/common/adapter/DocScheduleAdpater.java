/*
 * Lists one expert's clinic dates, one row per date key, with a status label and a grid of that
 * date's schedules that is shown only when the row is expanded. Expansion lives in the
 * selectedPosition array: callers get it through getSelectedPosition and flip entries, and getView
 * reads it to show or hide the grid and swap the arrow icon. The label comes from the date's
 * schedules, using their stop-flag status text and register flag. The inner ScheduleListAdapter
 * fills the grid, with one cell per schedule, and attaches ScheduleClickListener to the cells that
 * can be booked.
 */
package com.prirator.mm.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.util.CommonUtils;
import com.prirator.jshtcm.app.home.view.NoScrollGridView;
import com.prirator.mm.entity.depschedule.Expert;
import com.prirator.mm.entity.depschedule.Schedule;
import com.prirator.mm.eventdispatch.event.LogicEvent;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class DocScheduleAdpater extends BaseAdapter {
    Context mContext;
    Expert mExpert;
    LogicEvent mLogicEvent;
    String mHosName;
    String mHosCode;
    String mDepName;


    public DocScheduleAdpater(Context context, Expert expert, String hosName,
                                  String hosCode,
                                  String depName, LogicEvent event) {
        this.mContext = context;
        this.mExpert = expert;

        // Field initializers run before the constructor body, so this replaces the empty default.
        // The new array is sized to the schedule count with every entry false, so every row starts
        // collapsed. If the expert or its schedule list is null, the zero-length array stays.
        if (mExpert != null && mExpert.getSchedules() != null) {
            selectedPosition = new boolean[this.mExpert.getSchedules().size()];
        }
        this.mLogicEvent = event;

        this.mHosCode = hosCode;
        this.mHosName = hosName;
        this.mDepName = depName;


    }

    /**
     * Expanded flags indexed by getView's row position. The getter returns this live array, so a
     * write through it changes what the next getView draws.
     */
    private boolean[] selectedPosition = new boolean[0];//默认不选中

    public boolean[] getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        // The row count is the number of date keys in the expert's schedule map. getView turns
        // each position back into its key through getMapKey.
        return mExpert==null?0:mExpert.getDocScheduleMap().size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View v, ViewGroup viewGroup) {
        DocScheduleAdpater.DocScheduleHolder holder = null;

        // Rows are recycled. A fresh row is inflated once, xUtils fills the holder's annotated
        // fields, and the holder is kept in the view's tag for reuse.
        if (v == null) {
            v = View.inflate(mContext, R.layout.view_item_schedule_dialog, null);
            holder = new DocScheduleAdpater.DocScheduleHolder();
            ViewUtils.inject(holder, v);
            v.setTag(holder);
        } else {
            holder = (DocScheduleAdpater.DocScheduleHolder) v.getTag();
        }

        // The date key is both the row's caption and the lookup key for that date's schedules
        // below.
        String key = mExpert.getMapKey().get(position);
        holder.clinicDateView.setText(key);

        // Expanded rows show the grid with a down arrow. Collapsed rows set the grid to GONE, so
        // it takes no space, and show a right arrow.
        if (selectedPosition[position]) {
            holder.scheduleGrid.setVisibility(View.VISIBLE);
            Drawable clinicDease = CommonUtils.getDrawable(mContext, R.drawable.arrow_down_has_schedule);

            // 这一步必须要做,否则不会显示.
            clinicDease.setBounds(0, 0, clinicDease.getMinimumWidth(),
                    clinicDease.getMinimumHeight());
            holder.statusView.setCompoundDrawables(null, null, clinicDease, null);
        } else {
            holder.scheduleGrid.setVisibility(View.GONE);
            Drawable clinicList = CommonUtils.getDrawable(mContext, R.drawable.arrow_right);


            // 这一步必须要做,否则不会显示.
            clinicList.setBounds(0, 0, clinicList.getMinimumWidth(),
                    clinicList.getMinimumHeight());
            holder.statusView.setCompoundDrawables(null, null, clinicList, null);
        }

        // Three cases set the label. A single schedule that is not split into time slots shows its
        // own stop status or a booking label. A single split schedule with register flag "1" shows
        // 挂号. Anything else sums up all schedules, and only that branch sets the grid's adapter.
        if (mExpert.getDocScheduleMap(key).size() == 1
                && ! mExpert.getDocScheduleMap(key).get(0).isSupportDivideTime()) {
            String status = mExpert.getDocScheduleMap(key).get(0).getStopFlagStatus();

            // 1:停约; 0:停诊; 2:约满
            int flag = -1;
            // Map the status text to a code. Any other text, such as 可约, leaves -1 and falls to
            // the default label. A null status would throw here, because a switch on a null String
            // raises NullPointerException.
            switch (status) {
                case "约满":
                    flag = 2;
                    break;
                case "停诊":
                    flag = 0;
                    break;
                case "停约":
                    flag = 1;
                    break;
                default:
                    break;
            }

            switch (flag) {
                case 0:
                    holder.statusView.setTextColor(Color.GRAY);
                    holder.statusView.setText("停诊");
                    break;
                case 1:
                    holder.statusView.setTextColor(Color.GRAY);
                    holder.statusView.setText("停约");
                    break;
                case 2:
                    holder.statusView.setTextColor(Color.GRAY);
                    holder.statusView.setText("约满");
                    break;
                default:

                    // size() >= 0 always holds, so only the first schedule's register flag decides
                    // the text: "1" gives 挂号, any other value gives 预约, shown in the theme colour.
                    holder.statusView.setText(
                            mExpert.getDocScheduleMap(key).size() >= 0
                                    && mExpert.getDocScheduleMap(key).get(0)
                                    .getRegisterFlag().equals("1") ? "挂号"
                                    : "预约");
                    holder.statusView.setTextColor(mContext
                            .getResources().getColor(R.color.theme_text_theme));
                    break;
            }

            // 如果只有1个班次,但是这个班次恰好是挂号,则显示为挂号
        } else if (mExpert.getDocScheduleMap(key).size() == 1
                   && mExpert.getDocScheduleMap(key).get(0).getRegisterFlag()
                           .equals("1")) {
            holder.statusView.setTextColor(mContext.getResources().getColor(
                    R.color.theme_text_theme));
            holder.statusView.setText("挂号");
        } else {
            boolean flag = false;// 如果全部不可约，则认为是无号，如果有一个可约，则认为是有号

            // The loop stops at the first 可约. For example, statuses 约满, 可约, 停诊 set the flag on the
            // second schedule and the row shows 有号.
            for (Schedule s : mExpert.getDocScheduleMap(key)) {
                if (s.getStopFlagStatus().equals("可约")) {
                    flag = true;
                    break;
                }
            }
            if (flag) {
                holder.statusView.setTextColor(mContext.getResources().getColor(
                        R.color.theme_text_theme));
                holder.statusView.setText("有号");
            } else {
                holder.statusView.setTextColor(Color.GRAY);
                holder.statusView.setText("无号");
            }
            // 设置grid子view的值
            final ScheduleListAdapter timeAdapter = new ScheduleListAdapter(
                    mExpert.getDocScheduleMap(key));

            holder.scheduleGrid.setAdapter(timeAdapter);
            // The listener is built from this outer adapter and the row's date key, so grid clicks
            // can be tied back to the date.
            timeAdapter
                    .setListener(new ScheduleSelectListener(this, key));
        }
        return v;
    }

    public static class DocScheduleHolder {

        @ViewInject(R.id.clinic_date)
        TextView clinicDateView;

        @ViewInject(R.id.has_schedule)
        public TextView statusView;
        @ViewInject(R.id.schedule_time_gv)
        public NoScrollGridView scheduleGrid;
    }

    /**
     * Grid adapter for one date's schedules, one cell per schedule, with the item id equal to the
     * cell index.
     */
    class ScheduleListAdapter extends BaseAdapter {

        MySimpleAdapter.SimpleAdapterListener listener;

        public void setListener(MySimpleAdapter.SimpleAdapterListener listener) {
            this.listener = listener;
        }

        // 一个schedule就代表一个班次
        private List<Schedule> schedules = new ArrayList<Schedule>();

        /**
         * A non-null list is kept by reference, not copied. Null keeps the empty list, so getCount
         * returns 0.
         */
        public ScheduleListAdapter(List<Schedule> schedules) {
            if (schedules != null) {
                this.schedules = schedules;
            }
        }

        @Override
        public int getCount() {
            return this.schedules.size();
        }

        @Override
        public Object getItem(int i) {
            return this.schedules.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ScheduleItemHolder holder;
            if (view == null) {
                // The holder inflates against the parent for layout params but does not attach,
                // because the grid adds the returned view itself.
                holder = new ScheduleItemHolder(viewGroup,
                        R.layout.view_item_docdetail_time_gv);
                view = holder.itemView;
                view.setTag(holder);
            } else {
                holder = (ScheduleItemHolder) view.getTag();
            }

            Schedule schedule = this.schedules.get(i);

            String stateStr = schedule.getStopFlagStatus();

            // 默认背景,后面根据不同状态设置
            holder.timeView.setBackgroundResource(R.drawable.selector_schedule_btn_bg_new);
            // An empty status or 可约 counts as bookable. Any other text greys the cell and makes it
            // unclickable. Cells are recycled, so both branches set clickability and the listener
            // explicitly; otherwise a reused cell would keep its old click behaviour.
            if (!stateStr.equals("") && ! stateStr.equals("可约")) {
                holder.timeView.setBackgroundResource(R.drawable.doc_reserve_time);
                view.setOnClickListener(null);
                view.setClickable(false);

                // Every status in this branch uses the unavailable badge. Text not matched by a
                // case is also labelled 约满.
                switch (stateStr) {
                    case "停诊":
                        holder.statusView.setBackgroundResource(R.drawable.gl_doc_reserve_status_none);
                        holder.statusView.setText("停诊");
                        break;
                    case "停约":
                        holder.statusView.setBackgroundResource(R.drawable.gl_doc_reserve_status_none);
                        holder.statusView.setText("停约");
                        break;
                    case "约满":
                        holder.statusView.setBackgroundResource(R.drawable.gl_doc_reserve_status_none);
                        holder.statusView.setText("约满");
                        break;
                    default:
                        holder.statusView.setBackgroundResource(R.drawable.gl_doc_reserve_status_none);
                        holder.statusView.setText("约满");
                        break;
                }

            } else {
                holder.statusView.setBackgroundResource(R.drawable.gl_doc_reserve_status_available);
                // "1".equals(...) does not throw on a null flag; a null flag shows 预约.
                if ("1".equals(schedule.getRegisterFlag())) {
                    holder.statusView.setText("挂号");
                } else {
                    holder.statusView.setText("预约");
                }

                view.setClickable(true);
                // The click listener is given this grid adapter and the cell index, so it can look
                // the schedule up through getItem.
                view.setOnClickListener(new ScheduleClickListener(this, i));
            }

            // The visit time is set whatever the status, after the branch.
            holder.timeView.setText(schedule.getRealSeeTime());
            return view;
        }

        /**
         * Unlike the outer holder, this one inflates its row and finds its views by id itself,
         * without annotation injection.
         */
        class ScheduleItemHolder {
            private View itemView;
            private TextView statusView;
            private TextView timeView;

            public ScheduleItemHolder(ViewGroup parent, int id) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(id,
                        parent, false);
                statusView = (TextView) itemView
                        .findViewById(R.id.doc_detail_item_time_status);
                timeView = (TextView) itemView
                        .findViewById(R.id.doc_detail_item_time_tx);
            }
        }
    }
}
