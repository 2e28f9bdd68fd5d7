// Replacement for the vendored times-square CalendarPickerView: a month grid where only the allowed dates can be picked.
package com.prirator.thridparty.com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The library view is a ListView; this LinearLayout holds every month at once and does not scroll
 * by itself.
 */
public class CalendarPickerView extends LinearLayout {

    public enum SelectionMode {
        SINGLE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    /** Returned by init, to finish the set-up. */
    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        public FluentInitializer withSelectedDate(Date date) {
            // Any date is kept here, even one outside the range; the library throws for such a
            // date.
            selected = dayOf(date);
            build();
            return this;
        }
    }

    /**
     * The names are fixed Chinese ones with Sunday first; the library takes the first weekday and
     * the day names from the locale.
     */
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private OnDateSelectedListener listener;
    private List<Date> selectableDays;
    private Date minDay;
    private Date maxDay;
    private Date selected;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /** Only these dates (any time of day) can be picked. */
    public void setSelectedCellsCondition(ArrayList<Date> dates) {
        selectableDays = new ArrayList<Date>();
        for (Date date : dates) {
            selectableDays.add(dayOf(date));
        }
        build();
    }

    /** Shows the months from minDate to maxDate (both days included). */
    public FluentInitializer init(Date minDate, Date maxDate) {
        // The library takes maxDate as exclusive and throws when minDate is not before it; here
        // maxDate is included and a reversed range is not rejected.
        minDay = dayOf(minDate);
        maxDay = dayOf(maxDate);
        selected = null;
        build();
        return new FluentInitializer();
    }

    public void clearHighlight() {
        selected = null;
        build();
    }

    private static Date dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private boolean selectable(Date day) {
        return !day.before(minDay) && !day.after(maxDay)
                && (selectableDays == null || selectableDays.contains(day));
    }

    private void build() {
        removeAllViews();
        if (minDay == null) {
            return;
        }
        Calendar month = Calendar.getInstance();
        month.setTime(minDay);
        month.set(Calendar.DAY_OF_MONTH, 1);
        while (!month.getTime().after(maxDay)) {
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            title.setText(new SimpleDateFormat("yyyy年MM月").format(month.getTime()));
            addView(title);
            LinearLayout row = newRow();
            for (String w : WEEK) {
                row.addView(cell(w, null));
            }
            Calendar day = (Calendar) month.clone();
            row = newRow();
            for (int i = 1; i < day.get(Calendar.DAY_OF_WEEK); i++) {
                row.addView(cell("", null));
            }
            while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                row.addView(cell(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), day.getTime()));
                if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    row = newRow();
                }
                day.add(Calendar.DATE, 1);
            }
            while (row.getChildCount() > 0 && row.getChildCount() < 7) {
                row.addView(cell("", null));
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        addView(row);
        return row;
    }

    private TextView cell(String text, final Date day) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (day != null) {
            cell.setTag(day);
            boolean canPick = selectable(day);
            cell.setEnabled(canPick);
            cell.setTextColor(canPick ? Color.BLACK : Color.LTGRAY);
            if (day.equals(selected)) {
                cell.setSelected(true);
                cell.setBackgroundColor(Color.rgb(0x2e, 0x7d, 0xd2));
                cell.setTextColor(Color.WHITE);
            }
            if (canPick) {
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selected = day;
                        build();
                        if (listener != null) {
                            listener.onDateSelected(day);
                        }
                    }
                });
            }
        }
        return cell;
    }
}
