package com.ralroria.dilemu.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.ralroria.dilemu.R;

/**
 * Bottom dialog that wraps a DateTimePicker and reports the confirmed time in milliseconds.
 */
public class DateTimePickerDialog extends Dialog {

    private OnDateTimeSelectedListener listener;
    private DateTimePicker picker;

    public DateTimePickerDialog(Context context, long time, String title) {
        super(context, R.style.Custom_Dialog);
        initPicker(context, time, title);
    }

    private void initPicker(final Context context, long time, String title) {
        // Falls back to the current time when no time is given (0, as DateUtils.parseDate gives
        // for no date); a time before 1970 is negative and kept
        long initialTime = time == 0 ? System.currentTimeMillis() : time;
        // title is handed to the picker as given.
        picker = new DateTimePicker(context, title);
        // time is used as the picker's time. Zero is replaced by the current time on the line
        // above.
        picker.setTime(initialTime);
        picker.setOnValueChangeListener(new DateTimePicker.OnDateSelectListener() {
            @Override
            public void onValueChanged() {

            }

            @Override
            public void onCancel() {
                dismiss();
            }

            // The dialog closes on confirm whether or not a listener is set.
            @Override
            public void onConfirm(long time) {
                if (listener != null) {
                    listener.onDateTimeSelected(time);
                }
                dismiss();
            }
        });
        setContentView(picker);
    }

    /**
     * The picker is created in the constructor, so this can be called any time before or after
     * show().
     */
    public void setMinYear(int minYear) {
        picker.setMinYear(minYear);
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setWindowAnimations(R.style.Dialog_Buttom_Anim);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        super.show();
    }

    public void setListener(OnDateTimeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(long time);
    }

}
