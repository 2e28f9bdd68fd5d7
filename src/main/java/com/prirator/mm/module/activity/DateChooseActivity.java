/*
 * Lets the user pick a date and a morning/afternoon slot on four wheel pickers, and hands the
 * choice back to the caller as the activity result. onCreate builds the year list from the range
 * set by applyDateStyle. It preselects the date parsed from the INTENT_DATE extra, or today, and
 * then calls updateDayPicker so the day wheel fits the chosen year and month. The selected* string
 * fields hold the current choice and are what finish() reads; they are formatted exactly like the
 * picker entries so they can be matched by equality. finish() always closes the activity but sets
 * RESULT_OK only when the selection parses as a date.
 */
package com.prirator.mm.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import com.prirator.jshtcm.R;
import com.prirator.mm.common.view.PickerView;
import com.prirator.mm.module.BasicActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@ContentView(R.layout.activity_date_choose)
public class DateChooseActivity extends BasicActivity {

    @ViewInject(R.id.pv_year)
    private PickerView yearPicker;

    @ViewInject(R.id.pv_month)
    private PickerView monthPicker;

    @ViewInject(R.id.pv_day)
    private PickerView dayPicker;

    @ViewInject(R.id.pv_am_pm)
    private PickerView amPmPicker;

    /**
     * With current year Y, the defaults of 20 past and 0 future years give a year list from Y-20
     * to Y, which is 21 entries.
     */
    int yearRange = 20;// 单位是年的过去YearRange年到今天的时间放进去可选择
    int futureYearRange = 0;// 单位是年的今年到fuyueYearRange年的时间放进去可选择
    /**
     * Only applyDateStyle writes this field, setting it to 1 when the caller requests style 1.
     */
    int dateStyle = 0; // 0=分时段所有时间,1=只返几年时间,数据都是YearData,月,日

    /**
     * Current selection as the exact strings shown in the pickers: the year via %4d, and the month
     * and day via %02d. finish() joins them into yyyy-MM-dd.
     */
    String selectedYear = null;
    String selectedMonth = null;
    String selectedDay = null;
    String selectedAmPm = null;

    /**
     * Maps month number 1-12 to its day count in a common year; updateDayPicker adds February's
     * 29th day in leap years.
     */
    private SparseIntArray daysInMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        super.initTitleOnly();
        // Must run before the year range is used below, because it may widen yearRange and
        // futureYearRange. It must also run after inject and initTitleOnly, because it writes to
        // titleName and amPmPicker.
        applyDateStyle();
        int prefYear;
        int prefMonth;
        int prefDay;
        final Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;// get month算的月份都是从0开始算的
        int currentDay = calendar.get(Calendar.DATE);
        prefYear = currentYear;
        prefMonth = currentMonth;
        prefDay = currentDay;
        // Default slot, kept when the incoming extra has no third token.
        selectedAmPm = "上午";

        daysInMonth = new SparseIntArray();
        daysInMonth.put(1, 31);
        daysInMonth.put(2, 28); // February (extra handling required in leap
        // years)
        daysInMonth.put(3, 31);
        daysInMonth.put(4, 30);
        daysInMonth.put(5, 31);
        daysInMonth.put(6, 30);
        daysInMonth.put(7, 31);
        daysInMonth.put(8, 31);
        daysInMonth.put(9, 30);
        daysInMonth.put(10, 31);
        daysInMonth.put(11, 30);
        daysInMonth.put(12, 31);
        // Expected as yyyy-MM-dd, optionally followed by a weekday and a slot separated by spaces,
        // which is the same shape finish() returns.
        String dateString = getIntent().getStringExtra("INTENT_DATE");
        if (!TextUtils.isEmpty(dateString)) {
            dateString = dateString.trim();
            String[] strings = dateString.split(" ");
            // One to three tokens are accepted; four or more leave today's date and the default
            // slot in place.
            if (strings.length < 4 && strings.length > 0) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                try {
                    Date date = simpleDateFormat.parse(strings[0]);
                    Calendar temp = Calendar.getInstance(Locale.CHINA);
                    temp.setTime(date);

                    // A year outside the pickable range is dropped and the current year kept,
                    // while month and day still come from the parsed date. For example, with the
                    // default range, a date 25 years back keeps this year but uses its month and
                    // day.
                    if (temp.get(Calendar.YEAR) <= currentYear
                            && temp.get(Calendar.YEAR) >= (currentYear - yearRange)) {
                        prefYear = temp.get(Calendar.YEAR);
                    } else if (temp.get(Calendar.YEAR) >= currentYear
                            && temp.get(Calendar.YEAR) <= (currentYear + futureYearRange)) {
                        prefYear = temp.get(Calendar.YEAR);
                    }

                    prefMonth = temp.get(Calendar.MONTH) + 1;// get
                    // month算的月份都是从0开始算的
                    prefDay = temp.get(Calendar.DATE);
                } catch (java.text.ParseException e) {
                    // On a parse failure today's year, month and day stay preselected; the slot
                    // token is still read below.
                    e.printStackTrace();

                }

                // 判断时间段
                if (strings.length == 3) {
                    // With exactly three tokens the third one is the slot, e.g. "... 星期三 下午"
                    // yields 下午; with fewer tokens 上午 is kept.
                    selectedAmPm = strings[2].trim();
                }
            }
        }
        selectedYear = String.format("%4d", prefYear);
        selectedMonth = String.format("%02d", prefMonth);
        selectedDay = String.format("%02d", prefDay);

        List<String> yearData = new ArrayList<String>();
        List<String> monthData = new ArrayList<String>(12);

        // Years run inclusively from currentYear - yearRange to currentYear + futureYearRange,
        // formatted like selectedYear so that setSelected can match them.
        for (int i = currentYear - yearRange; i <= currentYear + futureYearRange; i++) {
            yearData.add(String.format("%4d", i));
        }

        for (int i = 1; i <= 12; i++) {
            // 这个地方之所以两位数:是因为返回的填入dayData(是String类型的),筛选的时候是直接和dateString比较
            monthData.add(String.format("%02d", i));
        }
        // 下面的是为了画面能够更平整,可以定义一个画面最多写几天,比如31天
        List<String> dayData = new ArrayList<String>(31);

        List<String> amPmData = new ArrayList<String>(2);
        amPmData.add("上午");
        amPmData.add("下午");

        yearPicker.setData(yearData);
        monthPicker.setData(monthData);
        // Starts empty; updateDayPicker fills it once the year and month are selected.
        dayPicker.setData(dayData);
        amPmPicker.setData(amPmData);

        yearPicker.setOnSelectListener(new YearSelectListener(this));

        monthPicker.setOnSelectListener(new MonthSelectListener(this));

        dayPicker.setOnSelectListener(new DaySelectListener(this));
        amPmPicker.setOnSelectListener(new AmPmSelectListener(this));
        yearPicker.setSelected(selectedYear);
        monthPicker.setSelected(selectedMonth);

        // Runs after year and month are selected and before the day, so the preselected day is
        // checked against the correct month length.
        updateDayPicker();

        dayPicker.setSelected(selectedDay);

        amPmPicker.setSelected(selectedAmPm);
    }

    /**
     * Rebuilds the day wheel for selectedYear and selectedMonth and keeps selectedDay valid; it
     * does nothing while either of them is empty.
     */
    protected void updateDayPicker() {

        if (!TextUtils.isEmpty(selectedYear) && !TextUtils.isEmpty(selectedMonth)) {
            int year = Integer.parseInt(selectedYear);
            int month = Integer.parseInt(selectedMonth);
            int daysInCurrentMonth = daysInMonth.get(month);
            // Gregorian leap rule: 2024 and 2000 give February 29 days, while 1900 gives 28
            // because it is divisible by 100 but not by 400.
            if (2 == month && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)) {
                // Leap year
                daysInCurrentMonth += 1;
            }
            // 下面写24，25，26，27，28，29，30，31这样式子的
            List<String> dayData = new ArrayList<String>();
            for (int i = 1; i <= daysInCurrentMonth; i++) {
                dayData.add(String.format("%02d", i));
            }
            dayPicker.setData(dayData);
            // dayPicker要确保selectedDay是存在于dayData之内的，一般情况找年月的时候，都是月底不固定那边出现skip情况，其实日期有好多情况是飞过的
            if (dayData.contains(selectedDay)) {
                dayPicker.setSelected(selectedDay);
            } else {
                dayPicker.setSelected(0);
                selectedDay = dayData.get(0);
            }
        }
    }

    @OnClick(R.id.back_bt)
    private void onBack(View view) {
        this.finish();
    }

    // 这个finish在这重写一是为了setResult
    @Override
    public void finish() {

        Intent intent = new Intent();
        // Year 2024, month 02 and day 29 give "2024-02-29", the only form the yyyy-MM-dd parser
        // below reads back.
        String dateString = String.format("%s-%s-%s", selectedYear, selectedMonth, selectedDay);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date result;
        try {
            result = sdf.parse(dateString);
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(result);
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each value has a case, so a
            // parsed date always gets a weekday label.
            int weekDay = c.get(Calendar.DAY_OF_WEEK);
            String weekString = "";
            switch (weekDay) {
                case Calendar.MONDAY:
                    weekString = "星期一";
                    break;
                case Calendar.TUESDAY:
                    weekString = "星期二";
                    break;
                case Calendar.WEDNESDAY:
                    weekString = "星期三";
                    break;
                case Calendar.THURSDAY:
                    weekString = "星期四";
                    break;
                case Calendar.FRIDAY:
                    weekString = "星期五";
                    break;
                case Calendar.SATURDAY:
                    weekString = "星期六";
                    break;
                case Calendar.SUNDAY:
                    weekString = "星期天";
                    break;
            }
            // The result has the shape "yyyy-MM-dd weekday slot", which onCreate parses back. The
            // slot is appended even in style 1, where its picker is hidden.
            dateString = String.format("%s %s %s", dateString, weekString, selectedAmPm);
            intent.putExtra("INTENT_DATE", dateString);
            setResult(RESULT_OK, intent);
        } catch (ParseException e) {
            // On a parse failure setResult is skipped, but the activity still closes below.
            e.printStackTrace();
        }
        super.finish();
    }

    /**
     * INTENT_DATE_STYLE 1 selects a start-date mode with ten past and ten future years and a
     * hidden slot picker. Any other value, or no extra at all, keeps the default ranges and the
     * appointment title.
     */
    protected void applyDateStyle() {
        if (getIntent().hasExtra("INTENT_DATE_STYLE")) {
            if (getIntent().getIntExtra("INTENT_DATE_STYLE", 0) == 1) {
                dateStyle = 1;
                yearRange = 10;
                futureYearRange = 10;
                titleName.setText("选择开始日期");
                amPmPicker.setVisibility(View.INVISIBLE);
            } else {
                titleName.setText("选择就诊时间");
            }
        } else {
            titleName.setText("选择就诊时间");
        }
    }

}
