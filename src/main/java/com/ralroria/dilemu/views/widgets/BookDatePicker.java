/*
 * Shows a two-column booking picker, with one column for bookable days in the coming week and one
 * for an hour, and reports the user's actions through OnDateSelectListener. The constructor builds
 * the day labels first. This fills three parallel lists of year, month and day whose positions
 * match the day picker's values, so getBookTime can turn the selected index back into a date. Mode
 * 1 drops weekends and hides the hour column, while any other mode drops Mondays and shows hours.
 * Confirm passes the chosen day's midnight timestamp together with the hour, or -1 in mode 1.
 */
package com.ralroria.dilemu.views.widgets;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.CourseConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * 预约日期选择器
 */

public class BookDatePicker extends FrameLayout {

    private final NumberPicker dayPicker;
    private final NumberPicker hourPicker;
    /**
     * Formats each offered day as month-day for its label; as a field initializer it is ready
     * before the constructor body calls buildDayLabels.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);

    private String[] dayLabels;
    /**
     * Parallel to dayLabels: entry i of years, months and daysOfMonth belongs to day picker value
     * i, and months holds Calendar's zero-based month.
     */
    private List<Integer> years = new ArrayList<>();
    private List<Integer> months = new ArrayList<>();
    private List<Integer> daysOfMonth = new ArrayList<>();


    private String[] hourLabels = CourseConstants.HOUR_LABELS;

    public interface OnDateSelectListener {
        void onValueChanged();

        /**
         * booktime is local midnight of the chosen day in milliseconds; hour is the hour picker's
         * value, or -1 when the picker was built with mode 1.
         */
        void onConfirm(long booktime, int hour);

        void onCancel();
    }

    private OnDateSelectListener listener;

    public void setOnValueChangeListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public BookDatePicker(Context context, int mode) {
        super(context);

        inflate(context, R.layout.layout_book_datepicker, this);
        // Must run before the day picker is configured, because that picker's range comes from
        // dayLabels.length.
        buildDayLabels(mode);
        dayPicker = (NumberPicker) findViewById(R.id.numberPicker_day);
        // Values run from 0 to one less than the label count, so each value is an index into
        // dayLabels and into the parallel date lists.
        dayPicker.setMaxValue(dayLabels.length - 1);
        dayPicker.setMinValue(0);
        dayPicker.setDisplayedValues(dayLabels);
        dayPicker.setValue(0);
        dayPicker.getChildAt(0).setFocusable(false);
        // dayChangeListener is a field initializer, so it already exists when the constructor body
        // runs.
        dayPicker.setOnValueChangedListener(dayChangeListener);

        hourPicker = (NumberPicker) findViewById(R.id.numberPicker_hour);
        if (mode == 1) {
            hourPicker.setVisibility(GONE);
        } else {
            // Values 9 through 19 are shown with hourLabels, so that array needs at least eleven
            // entries; the picker's value is the hour itself, not an array index.
            hourPicker.setMaxValue(19);
            hourPicker.setMinValue(9);
            hourPicker.setDisplayedValues(hourLabels);
            hourPicker.setValue(9);
            hourPicker.getChildAt(0).setFocusable(false);
            hourPicker.setOnValueChangedListener(hourChangeListener);
        }


        findViewById(R.id.iv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.iv_confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With the hour column hidden, its value carries no meaning, so -1 marks that
                    // no hour was chosen.
                    int hour = mode == 1 ? -1 : hourPicker.getValue();
                    listener.onConfirm(getBookTime(), hour);
                }
            }
        });
    }

    /**
     * Both column listeners only tell the owner that something changed; the current choice is read
     * later through getBookTime and the hour picker.
     */
    private NumberPicker.OnValueChangeListener dayChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (listener != null) {
                listener.onValueChanged();
            }
        }
    };


    private NumberPicker.OnValueChangeListener hourChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (listener != null) {
                listener.onValueChanged();
            }
        }
    };

    /**
     * Steps forward one day at a time starting tomorrow, so today is never offered. DAY_OF_WEEK is
     * 1 for Sunday, 2 for Monday and 7 for Saturday. Mode 1 skips Saturday and Sunday and always
     * yields 5 days, while other modes skip Monday and always yield 6. For example, on a Thursday
     * in mode 1 the list is Friday, Monday, Tuesday, Wednesday and Thursday.
     */
    private void buildDayLabels(int mode) {
        long now = System.currentTimeMillis();

        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(now);
        // Indexed by DAY_OF_WEEK - 1, so the array needs at least seven entries with Sunday first
        // for the names to match the dates.
        String[] weekLabels = getResources().getStringArray(R.array.weeks);
        List<String> result = new ArrayList<>();
        //Walk the next 7 days, starting tomorrow.
        for (int i = 0; i < 7; i++) {
            calendar.add(Calendar.DATE, 1);
            int _year = calendar.get(Calendar.YEAR);
            int _month = calendar.get(Calendar.MONTH);
            int _day = calendar.get(Calendar.DATE);
            int _week_index = calendar.get(Calendar.DAY_OF_WEEK);
            long _time = calendar.getTimeInMillis();
            String dateLabel = dateFormat.format(new Date(_time));

            if (mode == 1) {
                if (_week_index != 7 && _week_index != 1) {
                    //Calendar的week从1开始，数组从0开始，故此处需要-1.
                    result.add(weekLabels[_week_index - 1] + " " + dateLabel);
                    years.add(_year);
                    months.add(_month);
                    daysOfMonth.add(_day);
                }
            } else {
                if (_week_index != 2) {
                    //Calendar的week从1开始，数组从0开始，故此处需要-1.
                    result.add(weekLabels[_week_index - 1] + " " + dateLabel);
                    years.add(_year);
                    months.add(_month);
                    daysOfMonth.add(_day);
                }
            }
        }
        dayLabels = result.toArray(new String[result.size()]);
    }

    /**
     * Looks up the stored date for the selected index and rebuilds it at 00:00:00.000 in the
     * default time zone. Milliseconds are cleared separately because a new calendar starts at the
     * current instant and this set call leaves that field alone.
     */
    public long getBookTime() {
        int dayIndex = dayPicker.getValue();
        int year = years.get(dayIndex);
        int month = months.get(dayIndex);
        int dayOfMonth = daysOfMonth.get(dayIndex);

        Calendar calendar = new GregorianCalendar();
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
