/*
 * Builds a date-picker panel in code from a button bar and three NumberPicker wheels, all kept in
 * step with one Calendar. A wheel change rebuilds the calendar from the three wheels, clamping the
 * day, and updatePickers then sets the year and day ranges and the wheel positions from the
 * calendar. setTime and setMinYear go through updatePickers as well, so the calendar is always the
 * source the wheels are drawn from. Confirm hands the listener the calendar's milliseconds, which
 * keep the time of day because only date fields are ever set.
 */
package com.ralroria.dilemu.views.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralroria.dilemu.R;
import com.ralroria.dilemu.lib.util.DensityUtils;

import java.util.Calendar;

/**
 * Date picker panel for DateTimePickerDialog: a bar with cancel, title and confirm, above year,
 * month and day wheels. Years run from the minimum year to this year (or the year of the time
 * given, if later). Confirm reports the picked day in milliseconds, keeping the time of day of
 * the time given.
 */
public class DateTimePicker extends LinearLayout {

    /**
     * Default first year offered until setMinYear changes it.
     */
    private static final int DEFAULT_MIN_YEAR = 1900;

    public interface OnDateSelectListener {
        void onValueChanged();

        void onCancel();

        void onConfirm(long time);
    }

    /**
     * Starts at the current time and holds the picked date; the confirm button reports it as is.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private int minYear = DEFAULT_MIN_YEAR;
    private OnDateSelectListener listener;

    public DateTimePicker(Context context, String title) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = createBarText(context, getResources().getString(R.string.date_picker_cancel));
        TextView titleView = createBarText(context, title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.text_title));
        TextView confirmView = createBarText(context, getResources().getString(R.string.date_picker_confirm));
        confirmView.setTextColor(getResources().getColor(R.color.colorPrimary));
        bar.addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        bar.addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirmView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 48)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(HORIZONTAL);
        yearPicker = createPicker(context, wheels);
        monthPicker = createPicker(context, wheels);
        dayPicker = createPicker(context, wheels);
        addView(wheels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The month range is fixed, so it is set once here. Its 12 labels match the 1..12 range,
        // and the range must exist before updatePickers sets a month value.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setDisplayedValues(labels(R.string.date_picker_month, 1, 12));

        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(calendar.getTimeInMillis());
                }
            }
        });

        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Day first, so a day past the end of a shorter month is not rolled into the next.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                calendar.set(Calendar.YEAR, yearPicker.getValue());
                calendar.set(Calendar.MONTH, monthPicker.getValue() - 1);
                calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(),
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
                // Updating the wheels again applies the new day range and clamped day, so the day
                // wheel cannot stay on a day the month lacks.
                updatePickers();
                if (listener != null) {
                    listener.onValueChanged();
                }
            }
        };
        yearPicker.setOnValueChangedListener(changeListener);
        monthPicker.setOnValueChangedListener(changeListener);
        dayPicker.setOnValueChangedListener(changeListener);

        updatePickers();
    }

    private TextView createBarText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(getResources().getColor(R.color.text_summary));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(context, 16);
        textView.setPadding(padding, 0, padding, 0);
        return textView;
    }

    private NumberPicker createPicker(Context context, ViewGroup parent) {
        NumberPicker picker = new NumberPicker(context);
        // Values are picked by scrolling only, no keyboard.
        picker.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        // Set here and again in setRange after every range change.
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private String[] labels(int formatRes, int from, int to) {
        String format = getResources().getString(formatRes);
        // One label per value from "from" to "to" inclusive, with each number put into the format
        // string resource.
        String[] labels = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            labels[i - from] = String.format(format, i);
        }
        return labels;
    }

    /**
     * Sets the year and day ranges from the calendar and moves the wheels to it.
     */
    private void updatePickers() {
        int year = calendar.get(Calendar.YEAR);
        // The range runs up to this year, or to the calendar's year if that is later, so a future
        // date still has its year on the wheel.
        int maxYear = Math.max(Calendar.getInstance().get(Calendar.YEAR), year);
        // For example, with minYear 1900 and a time in 1850, the wheel runs from 1850 to this
        // year.
        int fromYear = Math.min(minYear, year);
        setRange(yearPicker, fromYear, maxYear, labels(R.string.date_picker_year, fromYear, maxYear));
        yearPicker.setValue(year);

        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);

        // The day range follows the calendar's month and year: 28 to 31 days.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(dayPicker, 1, days, labels(R.string.date_picker_day, 1, days));
        dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void setRange(NumberPicker picker, int min, int max, String[] labels) {
        // The old labels must go first: NumberPicker checks them against each new bound.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Labels are set after both bounds, so their count matches max - min + 1.
        picker.setDisplayedValues(labels);
        // Changing the min or max value can switch wheel wrapping back on, so it is turned off
        // again here.
        picker.setWrapSelectorWheel(false);
    }

    /**
     * Shows the day of the given time, in milliseconds.
     */
    public void setTime(long time) {
        // The time of day in the milliseconds given is kept and returned again on confirm.
        calendar.setTimeInMillis(time);
        updatePickers();
    }

    /**
     * First year offered. A time set before it still shows its own year.
     */
    public void setMinYear(int minYear) {
        this.minYear = minYear;
        // The year wheel is rebuilt at once with the new lower bound.
        updatePickers();
    }

    public void setOnValueChangeListener(OnDateSelectListener listener) {
        // Replaces any earlier listener; with null, the cancel and confirm taps do nothing.
        this.listener = listener;
    }
}
