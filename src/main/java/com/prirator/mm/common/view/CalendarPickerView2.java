/*
 * Shows a horizontal, non-overscrolling strip of day cells and lets the caller mark which days can
 * be picked and which one is checked. setDateRange builds one SelectableDate per day and flags a
 * day selectable only when it is in the list given to setSelectedCellsCondition and is not before
 * today. That list must therefore be set before the range. refresh then attaches or notifies
 * DateAdapter, which binds each cell as a greyed hint or a clickable date and highlights the
 * position equal to checkedId. If no range was set by the first size change, a 21-day range
 * starting today is used.
 */
package com.prirator.mm.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.mm.common.util.DateUtils;
import com.prirator.mm_baseevent.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Displays a calendar with the specified selectable dates.
 */
public class CalendarPickerView2 extends RecyclerView  {

    /**
     * 86,400,000 ms; the product fits in int arithmetic before widening to long.
     */
    private static final long MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

    DateSelectionListener onDateSelectedListener;

    /**
     * Matched with contains, which relies on Date.equals, so entries must equal a cell's time to
     * the millisecond.
     */
    private List<Date> selectedDates = new ArrayList<Date>();
    List<SelectableDate> cells = new ArrayList<SelectableDate>();
    Date selectedDate = null;
    private int selectedBgColor = 0;
    private int selectedTxtColor = 0;
    private int canSelectedColor = 0;
    /**
     * -1 matches no adapter position (they start at 0), so no cell is highlighted until selectDate
     * or setCheckedID sets one.
     */
    private int checkedId = -1;
    private Date today = com.ab.c.c.a(DateUtils.getCurrentDate(), "yyyy-MM-dd");
    private DateAdapter adapter = new DateAdapter();

    public CalendarPickerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayoutManager layoutManager = new DateStripLayoutManager(this, getContext()) ;
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A null adapter means setDateRange has not run yet, because its refresh attaches the
        // adapter. The default range is today plus 20 days, which gives 21 cells.
        if (getAdapter() == null) {
            Calendar calendar = Calendar.getInstance() ;
            calendar.setTime(today);
            calendar.add(Calendar.DATE, 20);
            setDateRange(today, calendar.getTime());
        }
    }

    public interface DateSelectionListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    public void setOnDateSelectedListener(DateSelectionListener listener) {
        onDateSelectedListener = listener;
    }

    public DateSelectionListener getOnDateSelectedListener() {
        return onDateSelectedListener;
    }

    /**
     *
     * @param selectedCells the dates that can be selected
     */
    public void setSelectedCellsCondition(List<Date> selectedCells) {
        // Only stores the reference; existing cells keep their flags until setDateRange rebuilds
        // them. A null list leaves every cell unselectable.
        selectedDates = selectedCells ;
    }
    /**
     *
     * @param startDate the first date shown
     * @param endDate the last date shown
     * @return this view
     */
    public CalendarPickerView2 setDateRange(Date startDate, Date endDate) {
        return setDateRange(startDate, endDate, Locale.getDefault());
    }

    public void setColor(int selectedBg, int selectedTxt, int cantSelected) {
        // The arguments are color resource ids; the resolved ARGB values are what applySelected
        // uses.
        selectedBgColor = getResources().getColor(selectedBg) ;
        selectedTxtColor = getResources().getColor(selectedTxt) ;
        canSelectedColor = getResources().getColor(cantSelected) ;
    }

    public int getSelectedBg() {
        return selectedBgColor;
    }
    public int getSelectedTxt() {
        return selectedTxtColor;
    }
    public int getCanSelected() {
        return canSelectedColor;
    }

    /**
     * 
     * @param startDate the first date shown
     * @param endDate the last date shown
     * @param locale the locale (not used)
     * @return this view
     */
    public CalendarPickerView2 setDateRange(Date startDate, Date endDate, Locale locale) {
        cells.clear();
        // Whole days between the two times, truncated, plus one so both ends are included. For
        // example, ends exactly 20 days apart give 20 + 1 = 21 cells, and an end at least a full
        // day before the start gives a count of 0 or less, so no cells.
        int count = (int) ((endDate.getTime() - startDate.getTime()) / MILLIS_PER_DAY + 1);
        long startTime = startDate.getTime();
        for (int i = 0; i < count; i++) {
            // Each cell is the start time plus whole 24-hour steps; the int index is widened to
            // long by the multiplication.
            SelectableDate selectableDate = new SelectableDate(startTime + (i * MILLIS_PER_DAY));
            // 当天之前的日期都不能被选择
            if (selectedDates != null && selectedDates.contains(selectableDate) && selectableDate.getTime() >= today.getTime() ) {
                selectableDate.setSelectable(true) ;
            }
            cells.add(selectableDate);
        }
        // Rebuilding cells without refresh would leave the adapter showing the old list.
        refresh() ;
        return this;
    }


    /**
     * 选择指定的日期
     *
     * @param date the date to select
     * @return this view
     */
    public CalendarPickerView2 selectDate(Date date) {
        // Checks the first matching cell by exact time; if nothing matches, checkedId keeps its
        // old value. It does not check selectability and does not redraw, so the highlight appears
        // on the next bind, for example after refresh().
        for (int index = 0, size = cells.size(); index < size; index++) {
            SelectableDate selectableDate = cells.get(index) ;
            if (selectableDate.equals(date)) {
                setCheckedID(index);
                break ;
            }
        }
        return this;
    }

    /**
     * A Date with a selectable flag that defaults to false. It inherits Date.equals, so it equals
     * any Date with the same millisecond time.
     */
    class SelectableDate extends Date {
        public SelectableDate() {}

        public SelectableDate(long time) {
            super(time);
        }

        public SelectableDate(long time, boolean selectable) {
            this(time);
            this.selectable = selectable;
        }

        /**
         * 当前日期是否可选中
         */
        private boolean selectable;

        public boolean isSelectable() {
            return selectable;
        }

        public void setSelectable(boolean selectable) {
            this.selectable = selectable;
        }
    }

    /**
     * Stores the index only; cells rebind with the new highlight after refresh() or a scroll.
     */
    public void setCheckedID(int checkedID) {
        this.checkedId = checkedID ;
    }

    public int getCheckedID() {
        return this.checkedId ;
    }

    /**
     * The first call attaches the adapter, and later calls ask it to rebind every cell.
     */
    public void refresh() {
        if (getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            setAdapter(adapter);
        }
    }

    class DateAdapter extends Adapter {
        /**
         * The bound position is stored on each selectable item view under this key, and the holder
         * itself is stored as the plain tag.
         */
        int positionTagKey = R.id.rootView ;
        private OnClickListener clickListener = new DateClickListener(this) ;

        public DateViewHolder createDateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent
                    .getContext()).inflate(R.layout.view_item_select_data, parent, false);
            DateViewHolder dateViewHolder = new DateViewHolder(view) ;
            return dateViewHolder ;
        }

        public void bindItem(DateViewHolder viewHolder, int position) {
            SelectableDate selectableDate = cells.get(position) ;
            // Unselectable days show their label only as hint text and ignore clicks.
            if (!selectableDate.isSelectable()) {
                viewHolder.showHint(selectableDate);
                viewHolder.itemView.setClickable(false);
            } else {
                viewHolder.showDate(selectableDate);
                viewHolder.itemView.setTag(viewHolder);
                viewHolder.itemView.setTag(positionTagKey, position);
                viewHolder.itemView.setClickable(true);
                viewHolder.itemView.setOnClickListener(clickListener);
            }
            // Runs in both branches so a recycled view drops a highlight left from its previous
            // position.
            viewHolder.applySelected(position == getCheckedID());
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem((DateViewHolder) holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDateViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return cells == null ? 0 : cells.size();
        }

        class DateViewHolder extends ViewHolder {
            private TextView weekText;
            private TextView dayText;
            public DateViewHolder(View itemView) {
                super(itemView);
                weekText = (TextView) itemView.findViewById(R.id.item_data_week_tv) ;
                dayText = (TextView) itemView.findViewById(R.id.item_data_day_tv) ;
            }

            /**
             * 显示当前日期，这个日期不能预约
             *
             * @param date
             */
            public void showHint(Date date) {
                String weekName = DateUtils.weekName(date);
                int dayOfMonth = DateUtils.dayOfMonth(date);
                // Clearing the text lets the hint show in its place.
                weekText.setText("");
                dayText.setText("");
                weekText.setHint(weekName);
                // The today marker appears only when the cell time equals today's exactly.
                if (date.equals(today)) {
                    dayText.setHint("今");
                } else {
                    dayText.setHint("" + dayOfMonth);
                }
            }

            /**
             * 显示当前日期(可选择)
             *
             * @param date
             */
            public void showDate(Date date) {
                String weekName = DateUtils.weekName(date);
                int dayOfMonth = DateUtils.dayOfMonth(date);
                weekText.setText(weekName);
                dayText.setText("" + dayOfMonth);
                if (date.equals(today)) {
                    dayText.setText("今");
                } else {
                    dayText.setText("" + dayOfMonth);
                }
            }


            /**
             * 标记当前的item是否被选中
             *
             * @param selected
             */
            public void applySelected(boolean selected) {
                itemView.setSelected(selected);
                weekText.setSelected(selected);
                dayText.setSelected(selected);

                // Until all three colors are set to nonzero values, only the selected state is
                // applied, and the layout's own state styling decides the look; a resolved color
                // of 0 counts as unset.
                if (selectedTxtColor == 0 || canSelectedColor == 0 || selectedBgColor == 0) {
                    return ;
                }

                if (selected) {
                    itemView.setBackgroundColor(selectedBgColor);
                    weekText.setTextColor(selectedTxtColor);
                    dayText.setTextColor(selectedTxtColor);
                } else {
                    // A fully transparent background removes any previous highlight fill.
                    itemView.setBackgroundColor(0x00FFFFFF);
                    weekText.setTextColor(canSelectedColor);
                    dayText.setTextColor(canSelectedColor);
                }
            }

        }
    }

}
